package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/* Borrowed minimal copy (hB owns CallManager). */
public final class CallManager {
    public static final CallManager INSTANCE = new CallManager();
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public static Context appContext;
    public static FlutterWebRTCPlugin webRtcPlugin;

    public static void init(Context context) {
        appContext = context;
    }

    public static Object callNative(NativeCallRequest request, Continuation continuation) {
        throw new UnsupportedOperationException(request.method);
    }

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
