package unnamed;

/* Scratch space for one period's details. */
public final class PeriodInfo {
}
