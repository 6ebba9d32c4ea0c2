package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import java.util.LinkedHashMap;

/* Borrowed minimal copy (hB owns CallManager): only what the PiP files call. */
public final class CallManager {
    public static final LinkedHashMap<String, CallInfo> calls = new LinkedHashMap<>();
    public static Activity activity;
    public static Channel eventChannel;

    /* The call is known here and was answered on this device. */
    public static boolean isCallActive(String userId, String deviceId, String callId, String mediaSessionId) {
        CallInfo call = calls.get(callId);
        return call != null && call.answered;
    }

    public static boolean canActOnCall(String userId, String deviceId, String callId, String mediaSessionId) {
        return isCallActive(userId, deviceId, callId, mediaSessionId);
    }

    public static void applyMuteState(CallInfo call) {
        Activity host = activity;
        if (host != null) {
            host.getSystemService(AudioManager.class).setMicrophoneMute(call.muted);
        }
    }

    public static void publishAudioState(CallInfo call) {
        Channel channel = eventChannel;
        if (channel != null) {
            channel.invokeMethod("onAudioState", MapUtils.mapOf(new Pair("callId", call.callId), new Pair("muted", call.muted)), null);
        }
    }

    /* Runs action on the call; "end" forgets it. Then calls back. */
    public static void launchSetup(Context context, String callId, String action, Invoker callback) {
        if ("end".equals(action)) {
            calls.remove(callId);
        }
        callback.invoke(null);
    }
}
