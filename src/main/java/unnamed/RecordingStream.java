/*
 * Wraps one AudioRecord together with lifecycle flags and the silence-callback fields that
 * RecordingCallback reads.
 */
package unnamed;

import android.media.AudioRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/* An AudioRecord read as a stream; its silence callback is set before start (kind 5). */
public final class RecordingStream {
    public final AudioRecord audioRecord;
    /**
     * Atomic flags let started and released be read and set from more than one thread.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public StreamCallback callback;
    public Executor callbackExecutor;
    public RecordingCallback recordingCallback;

    public RecordingStream(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public void checkNotReleased() {
        // StateChecks.checkState receives the message and a condition that becomes false as soon
        // as released is set.
        StateChecks.checkState("AudioStream has been released.", !released.get());
    }
}
