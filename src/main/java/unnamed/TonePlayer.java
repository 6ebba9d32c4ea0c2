package unnamed;

import android.media.AudioTrack;

/* Plays the call tones; stop ends the one playing. */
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
