/*
 * Keeps the process-wide table of calls and runs every action on them. Dart's native calls reach
 * callNative, and prompt taps reach launchSetup; both run performAction off the main thread.
 * performAction asks the backend, updates the CallInfo flags and the ended set, logs a diagnostics
 * event and publishes the state to Dart on the main thread. All state is static and shared, and
 * init must run before anything that touches context, store or mainHandler. Media-permission
 * requests are also tracked here, tied to PipManager's block ids and to sessionGeneration.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;

/*
 * The calls known to this device and what acts on them: call actions sent to the backend, the call
 * state sent to Dart, the diagnostics log and the activity's keep-screen-on flag.
 */
public final class CallManager {
    /**
     * All members are static, so this instance carries no state of its own.
     */
    public static final CallManager INSTANCE = new CallManager();
    // A system property or prefs key "telrorio.apiBaseUrl" points the requests elsewhere.
    public static final String BACKEND_URL = "https://api.samplechat.example";

    /**
     * Set by init. Prefs, notifications, permission checks and audio all go through it, so it must
     * be set before any of them.
     */
    public static Context context;
    public static Activity activity;
    /**
     * Read by refreshScreenFlags: the screen stays on only if this is true or the activity is in
     * PiP.
     */
    public static boolean activityResumed;
    // The pending media-permission request: its reply, request code, PiP block id, whether the
    // camera was asked for, the session generation it was made in (against the current one) and
    // the audio revision it is logged with.
    public static MethodResult pendingMediaResult;
    public static Integer mediaRequestCode;
    public static Long mediaBlockId;
    public static boolean cameraRequested;
    public static long mediaRequestGeneration;
    /**
     * Only grows: markEnded adds one per ending. For example, a request recorded at 4 compares
     * against 5 after one call ends.
     */
    public static long sessionGeneration;
    public static long lastRevision;

    /**
     * Keyed by call id in insertion order. Code here locks on the map itself when it iterates it,
     * copies its keys or removes in markEnded.
     */
    public static final LinkedHashMap<String, CallInfo> calls = new LinkedHashMap<>();
    /**
     * Ids stay here after the call leaves calls, so hasEnded keeps answering true; this class
     * never removes them.
     */
    public static final Set<String> ended = ConcurrentHashMap.newKeySet();
    // Calls this device already acted on.
    public static final Set<String> handled = ConcurrentHashMap.newKeySet();
    /**
     * The SupervisorJob keeps one failed child from cancelling its siblings. The IO dispatcher
     * suits the blocking backend requests run here.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static FlutterWebRTCPlugin webRtcPlugin;
    /**
     * While null, publish and publishAudioState drop their updates instead of queueing them.
     */
    public static Channel eventChannel;
    public static ToneToken activeToneToken;
    public static final TonePlayer tonePlayer = new TonePlayer();
    public static long ringTimeoutMs = 60000L;
    /**
     * Created only by init. trackEvent, readDiagnostics and removeDiagnostics all need it set.
     */
    public static CallDiagnosticsStore store;
    public static Handler mainHandler;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        // Calling init again swaps in the new application context but keeps the first store and
        // handler, because both are made only while store is null.
        if (store == null) {
            store = new CallDiagnosticsStore(context);
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    // A push can arrive before the engine has started.
    public static void ensureInitialized(Context appContext) {
        // Unlike init, this does nothing once context is set.
        if (context == null) {
            init(appContext);
        }
    }

    public static SharedPreferences prefs() {
        // One private file holds both the identity written by setIdentity and the base-URL
        // override.
        return context.getSharedPreferences("telrorio.calling", Context.MODE_PRIVATE);
    }

    public static NotificationManager notificationManager() {
        return context.getSystemService(NotificationManager.class);
    }

    public static String backendUrl() {
        // The system property wins over the pref, and the pref wins over BACKEND_URL; with only
        // the pref set, the pref's value is used.
        return System.getProperty("telrorio.apiBaseUrl", prefs().getString("telrorio.apiBaseUrl", BACKEND_URL));
    }

    public static boolean hasEnded(String callId) {
        return ended.contains(callId);
    }

    public static boolean isDuplicate(String callId) {
        return handled.contains(callId);
    }

    // Appends a native event to the diagnostics log; mask bit 4 means no fields were given.
    public static void trackEvent(String callId, String event, Map fields, int mask) {
        // callId and operation go in first, so a field of the same name in fields overwrites them.
        LinkedHashMap raw = new LinkedHashMap();
        raw.put("callId", callId);
        raw.put("operation", event);
        if ((mask & 4) == 0 && fields != null) {
            raw.putAll(fields);
        }
        // Each entry gets a fresh random id, which removeDiagnostics later matches, and the
        // current time as an ISO-8601 string. Only the merged fields pass through sanitizeFields.
        Map entry = MapUtils.mapOf(new Pair("id", UUID.randomUUID().toString()), new Pair("owner", callId),
                new Pair("kind", "native"), new Pair("at", Instant.now().toString()),
                new Pair("fields", CallDiagnosticsStore.Companion.sanitizeFields(raw)));
        // The write runs on the store's executor, so trackEvent returns before the event is
        // stored, and the empty listener ignores the outcome.
        store.getExecutor().execute(new DispatchRunnable(store, entry, (StoreListener) () -> { }, 6));
    }

    /* Sends accept, decline or end (or, with a null action, reads the invite) for a call. */
    public static Pair request(CallInfo call, String action) {
        // invokeSuspend is called directly, so the request runs on the calling thread. Every
        // caller in this class reaches it from work launched on scope. The device key comes from
        // the pref that setIdentity stores, and each request gets a new random UUID.
        return (Pair) new CallActionRequest(backendUrl(), call, action, call.actionToken,
                prefs().getString("deviceKey", ""), UUID.randomUUID().toString(), null).invokeSuspend(Unit.INSTANCE);
    }

    /* Runs one action against the backend, applies its outcome and tells Dart; returns that state. */
    public static Map performAction(CallInfo call, String action) {
        handled.add(call.callId);
        Pair response = request(call, action);
        // Success means only that the response carries a first value. response.second serves as
        // the attempt's diagnostics either way.
        boolean ok = response.first != null;
        if (ok) {
            call.ringing = false;
            // The ring notification (IncomingCallTask's) goes away once the call is acted on.
            notificationManager().cancel(call.callId, 1);
            // Any successful action other than accept, that is decline or end, ends the call and
            // removes it from calls.
            if ("accept".equals(action)) {
                call.answered = true;
            } else {
                markEnded(call.callId);
            }
        }
        // The copy takes the outcome field, so response.second, which publish uses, stays without
        // it.
        LinkedHashMap fields = new LinkedHashMap((Map) response.second);
        fields.put("outcome", ok ? "success" : "failure");
        // Mask 8 lacks bit 4, so the fields are merged into the event.
        trackEvent(call.callId, action, fields, 8);
        // A failed action is published as well, with ok false and the call's flags unchanged.
        return publish(call, action, ok, (Map) response.second);
    }

    public static void markEnded(String callId) {
        ended.add(callId);
        // A media-permission answer from before the call ended reports nothing granted.
        sessionGeneration++;
        // The same lock as the loops in logPermissions and refreshScreenFlags, so removal never
        // interleaves with their walks.
        synchronized (calls) {
            calls.remove(callId);
        }
    }

    // Sends the call's state to Dart and refreshes the screen flags, on the main thread.
    public static Map publish(CallInfo call, String action, boolean ok, Map diagnostics) {
        // Diagnostics go in first and the call's own keys after, so a diagnostics key named ok or
        // ended is replaced by the real value.
        LinkedHashMap state = new LinkedHashMap(diagnostics);
        state.putAll(MapUtils.mapOf(new Pair("callId", call.callId), new Pair("action", action), new Pair("ok", ok),
                new Pair("ringing", call.ringing), new Pair("answered", call.answered), new Pair("ended", hasEnded(call.callId))));
        // The map is filled on the caller's thread and the post only delivers it, so flag changes
        // made later do not reach this update.
        mainHandler.post(() -> {
            if (eventChannel != null) {
                eventChannel.invokeMethod("onCallState", state, null);
            }
            // The screen flags are refreshed even when no channel is attached.
            refreshScreenFlags();
        });
        return state;
    }

    /* Runs action for callId on scope; callback then gets, on the main thread, whether it took. */
    public static void launchSetup(Context appContext, String callId, String action, Function1 callback) {
        // Sets context if it is missing, so performAction can reach prefs and notifications.
        ensureInitialized(appContext);
        // The lookup runs on the caller's thread. For an unknown call the backend is skipped and
        // the callback gets false.
        CallInfo call = calls.get(callId);
        launch(() -> {
            Map state = call == null ? null : performAction(call, action);
            // A missing state and ok false both come out as false.
            Boolean ok = state != null && (Boolean) state.get("ok");
            mainHandler.post(() -> callback.invoke(ok));
        });
    }

    public static void launch(Runnable work) {
        // The returned Job is not kept, so this work cannot be awaited or cancelled from here.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> {
            work.run();
            return Unit.INSTANCE;
        });
    }

    // Runs work on scope and resumes k with its value or failure.
    public static Object suspendOn(kotlin.coroutines.Continuation k, Callable work) {
        launch(() -> {
            Object result;
            try {
                result = work.call();
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            k.resumeWith(result);
        });
        // COROUTINE_SUSPENDED tells the caller's state machine to wait for k.resumeWith instead of
        // taking a value now.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /*
     * A call operation from Dart: "calls" lists the known call ids; "setIdentity" {userId,
     * deviceId, deviceKey} stores who this device is (call pushes and actions read it);
     * "readDiagnostics" {callId?} lists the diagnostics events (of that call, without "owner");
     * "removeDiagnostics" {ids} removes those events; accept, decline and end ({callId}) run
     * against the backend and suspend. Anything else, a missing or empty identity field, missing
     * ids or an unknown call, fails.
     */
    public static Object callNative(NativeCallRequest request, kotlin.coroutines.Continuation k) {
        // Wrapped only so argument(key) can read fields from the raw arguments.
        MethodCall call = new MethodCall(request.method, request.arguments);
        if ("calls".equals(request.method)) {
            synchronized (calls) {
                // Copied under the lock, so Dart gets a snapshot in insertion order.
                return new ArrayList<>(calls.keySet());
            }
        }
        if ("setIdentity".equals(request.method)) {
            SharedPreferences.Editor editor = prefs().edit();
            for (String key : new String[] {"userId", "deviceId", "deviceKey"}) {
                String value = (String) call.argument(key);
                // The throw comes before commit, so if any of the three keys is missing or empty,
                // none of the values is written and the stored identity is left as it was.
                if (value == null || value.isEmpty()) {
                    throw new IllegalArgumentException("Missing " + key);
                }
                editor.putString(key, value);
            }
            // commit writes synchronously on this thread, unlike apply.
            editor.commit();
            return null;
        }
        // The diagnostics log, read and removed on the store's own executor.
        if ("readDiagnostics".equals(request.method)) {
            String callId = (String) call.argument("callId");
            return callId == null ? store.readEvents(k) : store.run(new SwitchTask(1, store, callId)::call, k);
        }
        if ("removeDiagnostics".equals(request.method)) {
            List ids = (List) call.argument("ids");
            if (ids == null) {
                throw new IllegalArgumentException("Missing ids");
            }
            // Duplicate ids collapse in the set, and an empty list passes through as an empty set.
            return store.run(new SwitchTask(2, store, new HashSet(ids))::call, k);
        }
        if (!"accept".equals(request.method) && !"decline".equals(request.method) && !"end".equals(request.method)) {
            throw new IllegalArgumentException("Unknown native call " + request.method);
        }
        CallInfo target = calls.get(call.argument("callId"));
        if (target == null) {
            throw new IllegalStateException("Unknown call");
        }
        // Only this branch suspends. The others return a value or throw, and a throw fails the
        // call.
        return suspendOn(k, () -> performAction(target, request.method));
    }

    /*
     * Ends a call that is over: an unanswered one past its invite deadline at once, else when the
     * backend's invite says it ended (suspends for that). An ended call is dropped and Dart told.
     */
    public static Object finalizeIfEnded(CallInfo call, kotlin.coroutines.Continuation k) {
        // isAfter is false for an equal instant, so a deadline of exactly now already ends an
        // unanswered call without asking the backend. An answered call always goes to the backend.
        if (!call.answered && !call.deadline.isAfter(Instant.now())) {
            call.ringing = false;
            markEnded(call.callId);
            // Empty diagnostics, so Dart sees only the call's own keys, with action ended.
            publish(call, "ended", true, new LinkedHashMap());
            return Unit.INSTANCE;
        }
        return suspendOn(k, () -> {
            Pair response = request(call, null);
            JSONObject invite = (JSONObject) response.first;
            // A failed request (null first) or any state other than ended leaves the call as it
            // is; optString gives an empty string for a missing state.
            if (invite != null && "ended".equals(invite.optString("state"))) {
                call.ringing = false;
                markEnded(call.callId);
                publish(call, "ended", true, (Map) response.second);
            }
            return Unit.INSTANCE;
        });
    }

    // A call known here and answered on this device (ended calls are no longer known).
    public static boolean isCallActive(String userId, String deviceId, String callId, String mediaSessionId) {
        CallInfo call = calls.get(callId);
        return call != null && call.answered;
    }

    public static boolean canActOnCall(String userId, String deviceId, String callId, String mediaSessionId) {
        // Defers fully to isCallActive, so acting on a call needs the same known-and-answered
        // state.
        return isCallActive(userId, deviceId, callId, mediaSessionId);
    }

    public static void applyMuteState(CallInfo call) {
        // AudioManager's microphone mute is set for the device, not for this call alone.
        context.getSystemService(AudioManager.class).setMicrophoneMute(call.muted);
    }

    public static void publishAudioState(CallInfo call) {
        Map state = MapUtils.mapOf(new Pair("callId", call.callId), new Pair("muted", call.muted));
        // Mask 8 keeps bit 4 clear, so callId and muted are stored as event fields as well as sent
        // to Dart.
        trackEvent(call.callId, "audio_state", state, 8);
        mainHandler.post(() -> {
            if (eventChannel != null) {
                eventChannel.invokeMethod("onAudioState", state, null);
            }
        });
    }

    public static boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Map mediaPermissions(boolean camera) {
        // camera reports granted only when it was asked for; with camera false it is false even if
        // the permission is held.
        return MapUtils.mapOf(new Pair("microphone", granted(Manifest.permission.RECORD_AUDIO)),
                new Pair("camera", camera && granted(Manifest.permission.CAMERA)));
    }

    /*
     * Dart's microphone (and camera) request: answered at once when nothing is missing, no activity
     * can prompt or a prompt is open; else by MainActivity's onRequestPermissionsResult for
     * mediaRequestCode. Like PermissionBridge's prompts it blocks PiP until answered (even codes here).
     */
    public static void requestMediaPermissions(MethodResult result, boolean camera) {
        ArrayList<String> missing = new ArrayList<>();
        if (!granted(Manifest.permission.RECORD_AUDIO)) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (camera && !granted(Manifest.permission.CAMERA)) {
            missing.add(Manifest.permission.CAMERA);
        }
        Activity host = activity;
        // A second request while one is open gets the current grant state at once, and the open
        // one stays pending.
        if (missing.isEmpty() || host == null || pendingMediaResult != null) {
            result.success(mediaPermissions(camera));
            return;
        }
        pendingMediaResult = result;
        cameraRequested = camera;
        // Snapshot of sessionGeneration; if a call ends before the answer comes, the two no longer
        // match.
        mediaRequestGeneration = sessionGeneration;
        PipSessionTracker tracker = PipManager.sessionTracker;
        // The block id is added before refreshAvailability, so PiP already counts as blocked when
        // the prompt opens.
        long blockId = ++tracker.lastRequestId;
        tracker.blockIds.add(blockId);
        PipManager.refreshAvailability();
        mediaBlockId = blockId;
        // Always even and within 7184 to 15374. For example, block id 4099 gives 4099 % 4096 = 3,
        // and 7184 + 3 * 2 = 7190.
        mediaRequestCode = 7184 + (int) (blockId % 4096L) * 2;
        host.requestPermissions(missing.toArray(new String[0]), mediaRequestCode);
    }

    // Logs the permission answer against the answered call, if there is one.
    public static void logPermissions(boolean camera, long revision) {
        // With several answered calls, the last one in insertion order wins, because the loop
        // keeps overwriting callId.
        String callId = null;
        synchronized (calls) {
            for (CallInfo call : calls.values()) {
                if (call.answered) {
                    callId = call.callId;
                }
            }
        }
        if (callId == null) {
            return;
        }
        // camera false always logs notRequested, whatever the permission state.
        String cameraState = !camera ? "notRequested" : granted(Manifest.permission.CAMERA) ? "granted" : "denied";
        trackEvent(callId, "media_permissions", MapUtils.mapOf(
                new Pair("microphonePermission", granted(Manifest.permission.RECORD_AUDIO) ? "granted" : "denied"),
                new Pair("cameraPermission", cameraState), new Pair("audioRevision", revision)), 8);
    }

    /* Keeps the screen on while a call is answered and the activity is resumed or in PiP. */
    public static void refreshScreenFlags() {
        Activity host = activity;
        if (host == null) {
            return;
        }
        // live becomes true if any known call is answered; ended calls have already left calls.
        boolean live = false;
        synchronized (calls) {
            for (CallInfo call : calls.values()) {
                live |= call.answered;
            }
        }
        // Either condition is enough. An answered call with the activity paused and not in PiP
        // clears the flag.
        if (live && (activityResumed || host.isInPictureInPictureMode())) {
            host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
