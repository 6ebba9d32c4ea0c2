package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/* Borrowed minimal copy (owner hB): only the members the push and suspend code call. */
public final class CallManager {
    public static Context context;
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    public static final LinkedHashMap<String, CallInfo> calls = new LinkedHashMap<>();
    public static final Set<String> endedCalls = new HashSet<>();
    public static Channel eventChannel;
    public static ToneToken activeToneToken;
    public static final TonePlayer tonePlayer = new TonePlayer();
    public static long ringTimeoutMs = 60000;

    private CallManager() {
    }

    public static void ensureInitialized(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
    }

    public static SharedPreferences prefs() {
        return context.getSharedPreferences("telrorio.calling", Context.MODE_PRIVATE);
    }

    public static void trackEvent(String callId, String event, Map fields, int mask) {
    }

    public static boolean hasEnded(String callId) {
        return endedCalls.contains(callId);
    }

    public static boolean isDuplicate(String callId) {
        return false;
    }

    public static NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /* An unanswered call whose invite deadline has passed ends: it is removed and remembered. */
    public static Object finalizeIfEnded(CallInfo call, kotlin.coroutines.Continuation<Object> k) {
        if (!call.answered && !call.deadline.isAfter(Instant.now())) {
            calls.remove(call.callId);
            endedCalls.add(call.callId);
        }
        return Unit.INSTANCE;
    }

    /* "calls": the ids of the known calls; other operations are not available here. */
    public static Object callNative(NativeCallRequest request, kotlin.coroutines.Continuation<Object> k) {
        if (request != null && "calls".equals(request.method)) {
            return new ArrayList<>(calls.keySet());
        }
        throw new IllegalArgumentException("Unknown native call");
    }
}
