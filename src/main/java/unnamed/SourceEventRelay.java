/*
 * Holds the window index and period that every relayed event carries, both fixed at construction.
 */
package unnamed;

/* Sends load events of one window and period to the listeners. */
public final class SourceEventRelay {
    public final int windowIndex;
    public final PeriodId periodId;

    public SourceEventRelay(int windowIndex, PeriodId periodId) {
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }
}
