/*
 * Subclasses report priority, reason and selection data; onSample receives the position, buffered
 * and available durations in microseconds with the current chunks and cursors.
 */
package unnamed;

import java.util.List;

/* A selection of tracks from one group. */
public abstract class TrackSelectionBase {
    public final TrackGroupInfo group;

    public TrackSelectionBase(TrackGroupInfo group, int[] tracks) {
        this.group = group;
    }

    public abstract int getSelectionPriority();

    public abstract int getSelectionReason();

    public abstract void onSample(long positionUs, long bufferedUs, long availableUs, List chunks, ChunkCursor[] cursors);

    public abstract Object getSelectionData();
}
