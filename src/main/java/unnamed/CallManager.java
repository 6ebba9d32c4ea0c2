package unnamed;

import android.content.Context;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/* Borrowed minimal copy (hB owns CallManager): only the members engine init and CallHandler use. */
public final class CallManager {
    public static final CallManager INSTANCE = new CallManager();
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public static Context appContext;
    public static FlutterWebRTCPlugin webRtcPlugin;
    public static Channel eventChannel;

    public static void init(Context context) {
        appContext = context;
    }

    public static Object callNative(NativeCallRequest request, Continuation continuation) {
        throw new UnsupportedOperationException(request.method);
    }
}
