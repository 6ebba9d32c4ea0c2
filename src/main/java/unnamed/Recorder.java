/*
 * Hands out track ids in sequence and keeps the latest track. start tells the engine about the
 * track before marking it as recording.
 */
package unnamed;

/* Records one track at a time through its engine. */
public final class Recorder {
    public final RecordEngine engine;
    public final TrackRecorder recorder;
    public Track track;
    public int nextId;

    public Recorder(RecordEngine engine, TrackRecorder recorder) {
        this.engine = engine;
        this.recorder = recorder;
    }

    /* Starts a new track. */
    public void start() {
        // Post-increment gives the first track id 0 and the next one 1, so ids are never reused.
        Track started = new Track(nextId++, recorder);
        track = started;
        engine.start(started.id);
        setState(started, ValueHolder.RECORD);
    }

    public void setState(Track track, ValueHolder state) {
        track.state = state;
    }
}
