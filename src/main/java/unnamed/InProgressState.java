/*
 * Immutable state wrapping the latest ProgressEvent. Equality and hashing depend only on that
 * event.
 */
package unnamed;

public final class InProgressState extends AbstractEventState {
    public final ProgressEvent latestEvent;

    /**
     * Equal only to another InProgressState whose latestEvent is equal by Errors.areEqual.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                Class cls = o.getClass();
                if (cls == InProgressState.class) {
                    InProgressState inProgressState = (InProgressState) o;
                    if (Errors.areEqual(this.latestEvent, inProgressState.latestEvent)) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Derived from the event's hash minus 31; an event hashing to 100 gives 69. A null
        // latestEvent throws here, although equals accepts it.
        return this.latestEvent.hashCode() - 31;
    }

    public final String toString() {
        // The direction shown is always the literal -1 and does not come from any field.
        return "InProgress(latestEvent=" + this.latestEvent + ", direction=-1)";
    }

    public InProgressState(ProgressEvent progressEvent) {
        this.latestEvent = progressEvent;
    }
}
