package unnamed;

/* Logs a component's warnings. */
public final class WarningLogger {
}
