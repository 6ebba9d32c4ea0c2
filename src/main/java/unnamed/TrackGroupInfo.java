/*
 * Stores the shared track type index, fixed at construction.
 */
package unnamed;

/* A group of tracks; index is the track type they share. */
public final class TrackGroupInfo {
    public final int index;

    public TrackGroupInfo(int index) {
        this.index = index;
    }
}
