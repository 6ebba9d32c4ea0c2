/*
 * Watches system recording changes and forwards only changes in its own AudioRecord's silenced
 * state to the stream's callback, on the stream's executor.
 */
package unnamed;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

/* Tells the stream's callback when the system silences or unsilences its recording. */
public final class RecordingCallback extends AudioManager.AudioRecordingCallback {
    public final RecordingStream stream;
    public boolean silenced;

    public RecordingCallback(RecordingStream stream) {
        this.stream = stream;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        for (AudioRecordingConfiguration config : configs) {
            // Matching by audio session id picks out this stream's entry. The loop stops at the
            // first match, and a list with no match changes nothing.
            if (config.getClientAudioSessionId() == stream.audioRecord.getAudioSessionId()) {
                boolean now = config.isClientSilenced();
                // silenced starts false, so only a real change is reported; a first report that
                // the stream is not silenced sends nothing.
                if (now != silenced) {
                    silenced = now;
                    // The callback is read here, so the posted task uses the one set at this
                    // moment even if the field changes later.
                    StreamCallback callback = stream.callback;
                    stream.callbackExecutor.execute(() -> callback.onSilenceStateChanged(now));
                }
                return;
            }
        }
    }
}
