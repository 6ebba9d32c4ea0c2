// Stand-in for com.cloudwebrtc.webrtc.GetUserMediaImpl (flutter_webrtc): its media recorders by
// id. a is the obfuscated body of stopping one, merged into the app's DispatchRunnable (kind 23).
package com.cloudwebrtc.webrtc;

import java.util.HashMap;
import java.util.Map;

public class GetUserMediaImpl {
    public interface MediaRecorder {
        void stopRecording();
    }

    public final Map<Integer, MediaRecorder> mediaRecorders = new HashMap<>();

    /* Stops and forgets the recorder with this id, if any, then runs onFinished. */
    public static void a(GetUserMediaImpl impl, Integer id, Runnable onFinished) {
        MediaRecorder recorder = impl.mediaRecorders.remove(id);
        if (recorder != null) {
            recorder.stopRecording();
        }
        onFinished.run();
    }
}
