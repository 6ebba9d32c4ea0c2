/*
 * Builds MainActivity with Robolectric and talks to it the way Dart would. The cached engine's
 * messenger is a MessengerBridge whose dart side invokes methods on dev.telrorio channels and
 * records everything native code sends back. The engine, the channels and the PiP tracker are
 * static and outlive one activity, so they are reset before each test. The tests cover engine
 * reuse and channel registration, secure mode and sounds, media permissions, entering PiP,
 * identity and diagnostics, media import into cache sessions, and SMS consent. Each call returns a
 * DartHost.Reply whose latch reaches zero once the handler answers.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ActivityBinding;
import unnamed.CallDiagnosticsStore;
import unnamed.CallManager;
import unnamed.DartHost;
import unnamed.MediaImportRunnableTest;
import unnamed.MessengerBridge;
import unnamed.MethodCall;
import unnamed.NotificationPermissionHandlerTest;
import unnamed.PermissionBridge;
import unnamed.PipFrameCommitListener;
import unnamed.PipManager;
import unnamed.PipManagerTest;
import unnamed.ScreenCapture;
import unnamed.SoundChannels;
import unnamed.Uninitialized;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can drive lifecycle steps such as pause, resume and userLeaving.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MessengerBridge bridge;

    /* The engine and the channels MainActivity creates are static: each test starts a fresh one. */
    @Before
    public void setUp() {
        Uninitialized.sharedEngine = null;
        ScreenCapture.channel = null;
        SoundChannels.channel = null;
        CallManager.pendingMediaResult = null;
        // Cleared so that isBlocked reflects only this test's permission requests.
        PipManager.sessionTracker.blockIds.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // setup creates the engine, so the bridge can only be read afterwards.
        bridge = (MessengerBridge) Uninitialized.sharedEngine.messengerHandle.messenger;
    }

    DartHost.Reply call(String channel, String method, Object args) {
        // The channel name gets the dev.telrorio/ prefix. Idling runs work posted to the main
        // looper; handlers that reply from other threads need answered instead.
        DartHost.Reply reply = bridge.dart.invoke("dev.telrorio/" + channel, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    boolean secure() {
        // FLAG_SECURE is one bit of the window's flags and is tested with a mask.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void startUsesTheCachedEngineRegistersTheChannelsAndBindsTheManagers() {
        // The fragment's engine is the cached one rather than a new engine.
        assertSame(Uninitialized.sharedEngine, activity.flutterFragment.delegate.engine);
        for (String name : List.of("permissions", "sms_consent", "calling", "calling_pip", "storage", "screen_capture", "ui-sounds")) {
            assertTrue(name, bridge.handlers.containsKey("dev.telrorio/" + name));
        }
        for (Object bound : new Object[] {CallManager.activity, PipManager.activity, PermissionBridge.activity,
                ScreenCapture.activity, ActivityBinding.activity}) {
            assertSame(activity, bound);
        }
        // A second activity gets the same engine and takes the managers over.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(Uninitialized.sharedEngine, next.flutterFragment.delegate.engine);
        assertSame(next, PipManager.activity);
    }

    @Test
    public void secureModeAndUiSoundsThroughTheActivitysChannels() {
        call("screen_capture", "setSecure", Map.of("enabled", true));
        assertTrue(secure());
        call("screen_capture", "setSecure", Map.of("enabled", false));
        assertFalse(secure());
        // play replies true for the tap sound.
        assertEquals(true, call("ui-sounds", "play", Map.of("sound", "tap")).result);
    }

    @Test
    public void mediaPermissionRequestIsAnsweredByThePermissionResult() {
        DartHost.Reply reply = call("calling", "requestMediaPermissions", Map.of("camera", true));
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // With camera true, the request asks for RECORD_AUDIO and then CAMERA under CallManager's
        // request code.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
                Arrays.asList(prompt.requestedPermissions));
        assertEquals(CallManager.mediaRequestCode.intValue(), prompt.requestCode);
        // PiP stays blocked while the permission dialog is open, and the reply stays unanswered
        // until the result arrives.
        assertTrue(PipManager.sessionTracker.isBlocked());
        assertEquals(1, reply.latch.getCount());

        // Granting before answering makes the result report both permissions as given and lifts
        // the PiP block.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        NotificationPermissionHandlerTest.answer(activity, prompt.requestCode);
        assertEquals(Map.of("microphone", true, "camera", true), reply.result);
        assertFalse(PipManager.sessionTracker.isBlocked());
    }

    @Test
    public void leavingDuringALiveCallEntersPipAndTheModeChangeMakesItActive() {
        // Reset and init give PipManager this activity and bridge.
        PipManagerTest.reset(activity);
        PipManager.init(activity, bridge, PipManager.webRtcPlugin);
        // Only this call's states: a PiP state left by an earlier test is reported at start.
        bridge.dart.received.clear();
        // update reports possible true for the live call state, and userLeaving then moves PiP to
        // entering.
        assertEquals(true, ((Map) call("calling_pip", "update", PipManagerTest.state("b1", "c1")).result).get("possible"));
        controller.userLeaving();
        assertEquals("entering", PipManager.pipState);
        // The overlay's frame is committed, then the system reports PiP mode.
        new PipFrameCommitListener(PipManager.currentCall, PipManager.pipSession.generation, activity, 1).run();
        activity.onPictureInPictureModeChanged(true, new Configuration());
        List<Object> states = new ArrayList<>();
        // Each received entry pairs a channel name with the MethodCall; only states sent on
        // calling_pip are kept.
        for (Object[] sent : bridge.dart.received) {
            if (sent[0].equals("dev.telrorio/calling_pip")) {
                states.add(((Map) ((MethodCall) sent[1]).arguments).get("state"));
            }
        }
        assertEquals(List.of("entering", "active"), states);
    }

    List<Object> sentToDart(String channel) {
        List<Object> methods = new ArrayList<>();
        for (Object[] sent : bridge.dart.received) {
            if (sent[0].equals("dev.telrorio/" + channel)) {
                methods.add(((MethodCall) sent[1]).method);
            }
        }
        return methods;
    }

    /* A call whose handler replies off the main thread (a task queue or CallManager's scope). */
    DartHost.Reply answered(String channel, String method, Object args) throws Exception {
        DartHost.Reply reply = call(channel, method, args);
        CallTestSupport.await(() -> reply.latch.getCount() == 0);
        return reply;
    }

    /**
     * Writes each name as a file in filesDir, with the name as its contents, and builds URIs under
     * the test.media authority that the tests register for MediaImportRunnableTest.Files2. With no
     * names the list is empty.
     */
    DartHost.Reply importMedia(String... names) throws Exception {
        List<String> uris = new ArrayList<>();
        for (String name : names) {
            Files.write(new File(activity.getFilesDir(), name).toPath(), name.getBytes());
            uris.add("content://test.media/" + name);
        }
        return answered("storage", "import", Map.of("uris", uris));
    }

    Map<String, String> push(String kind, String callId) {
        // Pushes are addressed to u9 on d9, the identity these tests set through setIdentity.
        return Map.of("kind", kind, "schemaVersion", "2", "recipientId", "u9", "recipientDeviceId", "d9", "callId", callId,
                "inviteDeadlineAt", "2099-01-01T00:00:00Z", "actionToken", "t", "callerName", "Ada");
    }

    @Test
    public void identityFromDartLetsACallPushThroughWithItsCallerName() throws Exception {
        // An empty deviceId fails with CALL_NATIVE_UNAVAILABLE and stores nothing, not even the
        // userId.
        assertEquals("CALL_NATIVE_UNAVAILABLE", answered("calling", "setIdentity", Map.of("userId", "u9", "deviceId", "")).errorCode);
        assertNull(CallManager.prefs().getString("userId", null));
        DartHost.Reply stored = answered("calling", "setIdentity", Map.of("userId", "u9", "deviceId", "d9", "deviceKey", "k9"));
        assertEquals(null, stored.errorCode);
        assertEquals("k9", CallManager.prefs().getString("deviceKey", null));
        String callId = UUID.randomUUID().toString();
        // With the identity stored, the invite registers the call and takes callerName as its
        // displayName.
        CallingMessagingReceiverTest.deliver(activity, push("call.invite", callId));
        assertEquals("Ada", CallManager.calls.get(callId).displayName);
    }

    @Test
    public void dartReadsACallsDiagnosticsAndRemovesThemById() throws Exception {
        // The store is rebuilt again after removal, so the final read shows that the removal
        // persisted beyond this instance.
        CallManager.store = new CallDiagnosticsStore(activity);
        answered("calling", "setIdentity", Map.of("userId", "u9", "deviceId", "d9", "deviceKey", "k9"));
        String first = UUID.randomUUID().toString();
        String second = UUID.randomUUID().toString();
        CallingMessagingReceiverTest.deliver(activity, push("call.sync", first));
        CallingMessagingReceiverTest.deliver(activity, push("call.sync", second));
        // Filtered by callId, only the first sync comes back, as push_sync with no owner field;
        // the unfiltered read names each event's call as owner.
        List<Map> events = (List<Map>) answered("calling", "readDiagnostics", Map.of("callId", first)).result;
        assertEquals(1, events.size());
        assertEquals(Arrays.asList("push_sync", null), Arrays.asList(((Map) events.get(0).get("fields")).get("operation"), events.get(0).get("owner")));
        // A removal without ids is refused.
        assertEquals("CALL_NATIVE_UNAVAILABLE", answered("calling", "removeDiagnostics", Map.of()).errorCode);
        answered("calling", "removeDiagnostics", Map.of("ids", List.of(events.get(0).get("id"))));
        CallManager.store = new CallDiagnosticsStore(activity);
        List<Map> left = (List<Map>) answered("calling", "readDiagnostics", null).result;
        assertEquals(List.of(second), left.stream().map(event -> event.get("owner")).toList());
    }

    @Test
    public void storageImportsPickedMediaIntoASessionAndReleasesIt() throws Exception {
        Robolectric.setupContentProvider(MediaImportRunnableTest.Files2.class, "test.media");
        Map result = (Map) importMedia("a.png", "b.png").result;
        File folder = new File(activity.getCacheDir(), (String) result.get("session"));
        // Files are stored under index names with their extensions, and the original names stay in
        // files: a.png and b.png become 0.png and 1.png, and files[1].name is b.png.
        assertEquals(List.of("0.png", "1.png"), Arrays.asList(folder.list()).stream().sorted().toList());
        assertEquals("b.png", ((Map) ((List) result.get("files")).get(1)).get("name"));

        // release replies off the main looper, so the test waits for its latch.
        DartHost.Reply released = call("storage", "release", Map.of("session", result.get("session")));
        CallTestSupport.await(() -> released.latch.getCount() == 0);
        assertFalse(folder.exists());
        // notImplemented is false and there is no error code, so the release succeeded and the
        // session folder is gone.
        assertFalse(released.notImplemented);
        assertEquals(null, released.errorCode);
    }

    @Test
    public void storageRefusesATooLargeFileAndAnEmptyList() throws Exception {
        Robolectric.setupContentProvider(MediaImportRunnableTest.Files2.class, "test.media");
        // When big.png is refused as MEDIA_TOO_LARGE, a.png, which was imported first, is not left
        // behind either, so the cache directory stays empty.
        assertEquals("MEDIA_TOO_LARGE", importMedia("a.png", "big.png").errorCode);
        assertEquals(0, activity.getCacheDir().list().length);
        // An empty URI list gives MEDIA_UNAVAILABLE and creates nothing.
        assertEquals("MEDIA_UNAVAILABLE", importMedia().errorCode);
        assertEquals(0, activity.getCacheDir().list().length);
    }

    /* Play services' broadcast; Robolectric gives a receiver that requires a permission only broadcasts sent with it. */
    void smsRetrieved(int status, Intent consent) {
        activity.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS,
                new Status(status, null, null, null)).putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), SmsRetriever.SEND_PERMISSION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsConsentIsLaunchedOnceResumedAndTheMessageReachesDart() {
        // start passes the sender number on to the retriever client.
        call("sms_consent", "start", Map.of("senderPhoneNumber", "+15550100"));
        assertEquals("+15550100", SmsRetrieverClient.requests.get(SmsRetrieverClient.requests.size() - 1));
        // While the activity is paused, the consent intent is held and nothing is launched until
        // resume.
        controller.pause();
        Intent consent = new Intent("consent");
        smsRetrieved(0, consent);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        controller.resume();
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertSame(consent, launched);
        // RESULT_OK with the message extra sends onMessage carrying the message text.
        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Code 1234"));
        assertEquals(List.of("onMessage"), sentToDart("sms_consent"));
        assertEquals("Code 1234", ((MethodCall) bridge.dart.received.get(bridge.dart.received.size() - 1)[1]).arguments);
    }

    @Test
    public void smsConsentRefusalTimeoutAndStopReachDart() {
        call("sms_consent", "start", null);
        smsRetrieved(0, new Intent("consent"));
        // A cancelled consent sends onDenied and a later status of 15 sends onTimeout; after stop,
        // the same status sends nothing more.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        smsRetrieved(15, null);
        call("sms_consent", "stop", null);
        smsRetrieved(15, null);
        assertEquals(List.of("onDenied", "onTimeout"), sentToDart("sms_consent"));
    }
}
