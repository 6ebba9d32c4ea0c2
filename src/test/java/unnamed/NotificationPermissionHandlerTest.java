/*
 * Tests NotificationPermissionHandler, whose int argument picks what it handles. Kind 0 answers
 * channel calls for permission status, prompts, request marks, notification state and settings
 * screens. These calls share state through PermissionBridge statics, stored preferences and
 * PipManager's session tracker, which setUp resets before each case. Other kinds run camera host
 * tasks through handleTask or apply, and kind 0's apply lists stored transport contexts that have
 * events.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CaptureRequest;
import android.provider.Settings;
import android.util.Base64;

import dev.telrorio.app.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionHandlerTest {
    private final List<Object> replies = new ArrayList<>();
    /**
     * Replies are recorded in order, with errors as "code: message", so tests compare plain
     * values.
     */
    private final ImportCallback result = new ImportCallback() {
        @Override
        public void success(Object value) {
            replies.add(value);
        }

        @Override
        public void error(String code, String message, Object details) {
            replies.add(code + ": " + message);
        }

        @Override
        public void notImplemented() {
            replies.add("notImplemented");
        }
    };
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionBridge.appContext = app;
        PermissionBridge.activity = activity;
        PermissionBridge.pendingCallback = null;
        PermissionBridge.pendingRequestCode = null;
        PipManager.sessionTracker.blockIds.clear();
    }

    /* The channel's reply to one call, or null when none was sent. */
    private Object call(String method, Map args) {
        // Clearing first makes the first recorded reply belong to this call; a null return means
        // no reply yet, as with a prompt still open.
        replies.clear();
        new NotificationPermissionHandler(0).onMethodCall(new MethodCall(method, args), result);
        return replies.isEmpty() ? null : replies.get(0);
    }

    /* The system's answer to a prompt, delivered to MainActivity as Android delivers it. */
    public static void answer(Activity activity, int requestCode) {
        // The who string routes the result to the activity's permission callback; no grant data is
        // passed, so the handler must read the current grant state as set by grantPermissions.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, null);
    }

    private void answer(int requestCode) {
        answer(activity, requestCode);
    }

    private Object status(String kind) {
        return call("status", Map.of("kind", kind));
    }

    @Test
    public void statusTellsNeverAskedFromDeniedAndBlocked() {
        // The states without a grant are told apart by rationale and a stored mark. No mark and no
        // rationale is notDetermined, rationale shown is denied, and marked but no rationale is
        // permanentlyDenied.
        assertEquals("notDetermined", status("camera"));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertEquals("denied", status("camera"));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // markRequested stores the mark and sends no reply.
        assertNull(call("markRequested", Map.of("kinds", List.of("camera"))));
        assertEquals("permanentlyDenied", status("camera"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("granted", status("camera"));
        // Either location grant is enough; photos with only the user's selection are limited.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("granted", status("location"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        assertEquals("limited", status("photos"));
    }

    @Test
    public void markRequestedWithoutKindsMarksEveryKind() {
        // An empty map has no kinds list, so every kind in DefaultKinds.LIST is marked in the
        // handler's shared preferences.
        call("markRequested", Collections.emptyMap());
        for (String kind : DefaultKinds.LIST) {
            assertTrue(kind, app.getSharedPreferences("telrorio.permissions", 0).getBoolean(kind, false));
        }
    }

    @Test
    public void requestPromptsAndIsAnsweredByThePermissionResult() {
        // Asking for the microphone prompts for RECORD_AUDIO and holds the callback, with the
        // prompt's request code kept in PermissionBridge.pendingRequestCode.
        assertNull(call("request", Map.of("kind", "microphone")));
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(prompt.requestedPermissions));
        assertEquals(PermissionBridge.pendingRequestCode.intValue(), prompt.requestCode);
        // The open prompt blocks PiP until it is answered.
        assertTrue(PipManager.sessionTracker.isBlocked());
        // A result under a different request code is ignored, and the callback stays pending.
        answer(prompt.requestCode + 1);
        assertTrue(replies.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The matching code answers with the current state, clears the pending code and lifts the
        // PiP block.
        answer(prompt.requestCode);
        assertEquals(List.of("granted"), replies);
        assertTrue(PipManager.sessionTracker.blockIds.isEmpty());
        assertNull(PermissionBridge.pendingRequestCode);

        // Denied without a rationale after being asked: blocked for good.
        call("request", Map.of("kind", "contacts"));
        // No grant and no rationale after a prompt gives permanentlyDenied.
        answer(PermissionBridge.pendingRequestCode);
        assertEquals(List.of("permanentlyDenied"), replies);
        // Already granted: answered at once, no prompt.
        int prompts = shadowOf(activity).getLastRequestedPermission().requestCode;
        assertEquals("granted", call("request", Map.of("kind", "microphone")));
        // The last prompt's code is unchanged, so no new prompt was shown.
        assertEquals(prompts, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void notificationStateReadsTheSwitchAndChannels() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Only "calls.v2" exists, at IMPORTANCE_NONE, so calls reads false while messages stays
        // true.
        manager.createNotificationChannel(new NotificationChannel("calls.v2", "Calls", NotificationManager.IMPORTANCE_NONE));
        Map state = (Map) call("notificationState", null);
        assertEquals(true, state.get("enabled"));
        assertEquals(true, state.get("messages"));
        assertEquals(false, state.get("calls"));
        assertTrue(state.containsKey("fullScreen"));
        // The app-wide switch alone flips enabled to false.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(false, ((Map) call("notificationState", null)).get("enabled"));
        // Switched off in settings although the permission is held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("permanentlyDenied", status("notifications"));
    }

    @Test
    public void settingsScreensOpenFromTheActivity() {
        // Both settings calls start an activity and send no reply. The channel screen gets the
        // channel id and package extras; the full-screen intent screen gets a package: URI.
        assertNull(call("openNotificationChannel", Map.of("channel", "calls.v2")));
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("calls.v2", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(app.getPackageName(), channel.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(call("openFullScreenIntent", null));
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, fullScreen.getAction());
        assertEquals("package:" + app.getPackageName(), fullScreen.getDataString());
    }

    @Test
    public void unknownMethodsAndFailuresGetTheirReplies() {
        // Unknown methods get notImplemented, and status without a kind fails with
        // PERMISSION_UNAVAILABLE.
        assertEquals("notImplemented", call("vibrate", null));
        String unavailable = "PERMISSION_UNAVAILABLE: Permission state unavailable";
        assertEquals(unavailable, call("status", null));
        // An unknown kind has no permissions.
        assertEquals(unavailable, status("bluetooth"));
    }

    /**
     * Runs one host task and returns its first reply list: a success is wrapped as a one-element
     * list, an error as code, message and details.
     */
    private List handle(int kind, Object... args) {
        List<Object> out = new ArrayList<>();
        new NotificationPermissionHandler(kind).handleTask(Arrays.asList(args), out::add);
        return (List) out.get(0);
    }

    @Test
    public void cameraHostCallsReplyWithWrappedResultsOrErrors() {
        // Kind 11 turns a point into an ExposureState: 50 over 200 and 25 over 100 both give 0.25,
        // and the value is pinned at 0.15.
        ExposureState point = (ExposureState) handle(11, new ZoomCalculator(200f, 100f), 50.0, 25.0).get(0);
        assertEquals(0.25f, point.x, 0f);
        assertEquals(0.25f, point.y, 0f);
        assertEquals(0.15f, point.value, 0f);
        // Kind 10 reads the value back widened from float to double, so the expected entry is
        // (double) 0.15f, not 0.15.
        assertEquals(List.of((double) 0.15f), handle(10, point));

        CaptureRequest.Key key = CaptureRequest.CONTROL_AE_MODE;
        OptionConfig config = new OptionConfig(Map.of("camera2.captureRequest.option." + key.getName(), 1));
        // Kind 6 finds the option under "camera2.captureRequest.option." plus the key name; a
        // missing option gives a one-element list holding null.
        assertEquals(List.of(1), handle(6, new CaptureRequestOptions(config), key));
        assertEquals(Collections.singletonList(null), handle(6, new CaptureRequestOptions(new OptionConfig(Map.of())), key));

        TaskRequest coded = () -> {
            throw new TaskException("CAMERA", "No camera", "front");
        };
        // Kind 3 runs the request. A TaskException keeps its code, message and details; any other
        // exception gives its simple class name, its toString, and a text starting with the cause
        // and stack trace.
        assertEquals(List.of("CAMERA", "No camera", "front"), handle(3, coded));
        TaskRequest broken = () -> {
            throw new IllegalStateException("boom");
        };
        List error = handle(3, broken);
        assertEquals("IllegalStateException", error.get(0));
        assertEquals("java.lang.IllegalStateException: boom", error.get(1));
        assertTrue((String) error.get(2), ((String) error.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: boom"));
        // Kind 16 returns EmptyResult.INSTANCE for a null argument.
        assertEquals(EmptyResult.INSTANCE, new NotificationPermissionHandler(16).apply(null));
    }

    @Test
    public void storedTransportContextsWithEventsAreListedOnce() {
        // An in-memory database holds only the two tables the listing reads.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        // Extras are stored Base64-encoded; context 1's decode to the single byte 7.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 1, ?)", new Object[] {Base64.encodeToString(new byte[] {7}, 0)});
        db.execSQL("INSERT INTO transport_contexts VALUES (2, 'idle', 0, NULL)");
        db.execSQL("INSERT INTO transport_contexts VALUES (3, 'plain', 2, NULL)");
        // Contexts 1 and 3 have events, 1 of them twice, and 2 has none. The two-entry result
        // shows that contexts without events are skipped and that repeated events give no
        // duplicates.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (3)");
        List contexts = (List) new NotificationPermissionHandler(0).apply(db);
        Map<String, TransportContextFactory> byName = new java.util.HashMap<>();
        for (Object context : contexts) {
            byName.put(((TransportContextFactory) context).backendName, (TransportContextFactory) context);
        }
        assertEquals(2, contexts.size());
        assertEquals(java.util.Set.of("cct", "plain"), byName.keySet());
        assertEquals(7, byName.get("cct").extras[0]);
        // The stored priority integer comes back through PriorityMapper.valueOf, and a NULL extras
        // column stays null.
        assertEquals(PriorityMapper.valueOf(1), byName.get("cct").priority);
        assertNull(byName.get("plain").extras);
        db.close();
    }
}
