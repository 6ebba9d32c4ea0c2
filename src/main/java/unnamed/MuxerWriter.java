/*
 * The mutable state of one MP4 write: a track store, the tracks and metadata entries in the order
 * they were added, and the next track id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/* The MP4 writer's tracks and metadata; track ids count up from 0. */
public final class MuxerWriter {
    public final TrackStore trackStore = new TrackStore();
    public final List tracks = new ArrayList();
    public final List metadata = new ArrayList();
    public int nextTrackId;

    public void addMetadata(MetadataEntry entry) {
        metadata.add(entry);
    }
}
