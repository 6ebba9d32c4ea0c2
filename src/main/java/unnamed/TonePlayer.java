package unnamed;

import android.media.AudioTrack;

/* Borrowed minimal copy (owner hE, CallTasks.kt): plays the call tones; stop ends the one playing. */
public final class TonePlayer {
    public AudioTrack track;

    public synchronized void stop() {
        AudioTrack playing = track;
        track = null;
        if (playing != null) {
            playing.stop();
            playing.release();
        }
    }
}
