/*
 * A plain mutable holder: the setters store their argument with no checks, and audioError has no
 * setter and is assigned directly.
 */
package unnamed;

/* The audio side of a video recording. */
public class RecordingSession {
    public Throwable audioError;
    public int audioState;
    public boolean audioFinished;

    public void setAudioState(int state) {
        this.audioState = state;
    }

    public void finishAudio(boolean finished) {
        this.audioFinished = finished;
    }
}
