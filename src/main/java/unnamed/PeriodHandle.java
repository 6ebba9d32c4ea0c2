package unnamed;

/* A period that a Host waits for. */
public final class PeriodHandle {
}
