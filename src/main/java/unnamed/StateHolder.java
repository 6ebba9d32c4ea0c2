/*
 * Holds queue, period and settings fields as untyped Objects, starting with an empty queue and a
 * default PeriodInfo; choose resolves the player's current period.
 */
package unnamed;

import java.util.Collections;

/**
 * Tracks the player's media period queue (DispatchRunnable kind 28): target is the queue, state
 * the playing period, fallback the reading period, selected the player's current period.
 */
public final class StateHolder {
    public Object target = ImmutableList.fromLines(Collections.emptyList());
    public Object state;
    public Object fallback;
    public Object selected;
    public Object settings = new PeriodInfo();

    /* The queued period the player is in; with an empty queue, the playing period if it is. */
    public static PeriodId choose(PlaybackSource player, ImmutableList queue, PeriodId playing, PeriodInfo period) {
        Object uid = player.currentPeriodUid();
        // The first queued id whose periodUid equals the player's uid is returned, so a later
        // duplicate never wins.
        for (Object id : queue) {
            if (Errors.areEqual(((PeriodId) id).periodUid, uid)) {
                return (PeriodId) id;
            }
        }
        // A non-empty queue without a match gives null, even when playing matches the uid.
        return queue.isEmpty() && playing != null && Errors.areEqual(playing.periodUid, uid) ? playing : null;
    }

    public void update(Object timeline) {
    }
}
