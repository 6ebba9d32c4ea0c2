/*
 * Scans PlaybackState values in declaration order and returns the first whose code matches, so a
 * duplicated code resolves to the earlier constant.
 */
package unnamed;

/* Finds the PlaybackState of a code; a code no state has gives UNKNOWN. */
public final class StateCodeLookup {
    public PlaybackState fromCode(int code) {
        for (PlaybackState state : PlaybackState.values()) {
            if (state.code == code) {
                return state;
            }
        }
        return PlaybackState.UNKNOWN;
    }
}
