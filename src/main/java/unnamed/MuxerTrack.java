/*
 * Holds the id that a muxer track was assigned.
 */
package unnamed;

/* One track of the MP4 muxer. */
public final class MuxerTrack {
    public final int id;

    public MuxerTrack(int id, TrackFormat format) {
        this.id = id;
    }
}
