/*
 * Holds a single mutable list of tracks that callers fill.
 */
package unnamed;

import java.util.ArrayList;

public final class TrackStore {
    public final ArrayList sortedTracks = new ArrayList();
}
