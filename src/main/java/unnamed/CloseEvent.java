package unnamed;

/* The event of an output being closed. */
public final class CloseEvent {
}
