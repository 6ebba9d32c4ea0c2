/*
 * Orders muxer tracks by ascending id; Integer.compare gives the sign without the overflow that
 * subtracting ids could cause.
 */
package unnamed;

import java.util.Comparator;

/* Kind 12 orders muxer tracks by id. */
public final class SwitchComparator implements Comparator {
    public SwitchComparator(int kind) {
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((MuxerTrack) first).id, ((MuxerTrack) second).id);
    }
}
