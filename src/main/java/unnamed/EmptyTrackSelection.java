/*
 * Track selection that stays fixed: it reports zero priority and reason, ignores sampling updates
 * and carries no selection data, leaving group and tracks to the base class.
 */
package unnamed;

import java.util.List;

public final class EmptyTrackSelection extends TrackSelectionBase
{
    @Override
    public final int getSelectionPriority() {
        return 0;
    }
    
    @Override
    public final int getSelectionReason() {
        return 0;
    }
    
    @Override
    public final void onSample(final long positionUs, final long bufferedUs, final long availableUs, final List list, final ChunkCursor[] array) {
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    public EmptyTrackSelection(final TrackGroupInfo group, final int[] tracks) {
        super(group, tracks);
    }
}
