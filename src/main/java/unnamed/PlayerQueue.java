/*
 * Wraps the list it is given without copying it, so changes the caller makes to that list show
 * through getPeriods.
 */
package unnamed;

import java.util.List;

/* The player's queue of media periods, playing first. */
public final class PlayerQueue {
    public final List periods;

    public PlayerQueue(List periods) {
        this.periods = periods;
    }

    public List getPeriods() {
        return periods;
    }
}
