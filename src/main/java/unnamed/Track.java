/*
 * Pairs an id with its recorder; peakLevel starts at -160 before any level is read, and state
 * stays unset until assigned.
 */
package unnamed;

/* One recording; peakLevel is the highest level read so far. */
public final class Track {
    public final int id;
    public final TrackRecorder recorder;
    public ValueHolder state;
    public double peakLevel = -160.0;

    public Track(int id, TrackRecorder recorder) {
        this.id = id;
        this.recorder = recorder;
    }
}
