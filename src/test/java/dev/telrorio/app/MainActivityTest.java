package dev.telrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ActivityBinding;
import unnamed.CallManager;
import unnamed.DartHost;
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
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MessengerBridge bridge;

    /* The engine and the channels MainActivity creates are static: each test starts a fresh one. */
    @Before
    public void setUp() {
        Uninitialized.sharedEngine = null;
        ScreenCapture.channel = null;
        SoundChannels.channel = null;
        CallManager.telecomState = null;
        PipManager.sessionTracker.blockIds.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bridge = (MessengerBridge) Uninitialized.sharedEngine.messengerHandle.messenger;
    }

    DartHost.Reply call(String channel, String method, Object args) {
        DartHost.Reply reply = bridge.dart.invoke("dev.telrorio/" + channel, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    boolean secure() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void startUsesTheCachedEngineRegistersTheChannelsAndBindsTheManagers() {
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
        assertEquals(true, call("ui-sounds", "play", Map.of("sound", "tap")).result);
    }

    @Test
    public void mediaPermissionRequestIsAnsweredByThePermissionResult() {
        DartHost.Reply reply = call("calling", "requestMediaPermissions", Map.of("camera", true));
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
                Arrays.asList(prompt.requestedPermissions));
        assertEquals(CallManager.pendingCount.intValue(), prompt.requestCode);
        assertTrue(PipManager.sessionTracker.isBlocked());
        assertEquals(1, reply.latch.getCount());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        NotificationPermissionHandlerTest.answer(activity, prompt.requestCode);
        assertEquals(Map.of("microphone", true, "camera", true), reply.result);
        assertFalse(PipManager.sessionTracker.isBlocked());
    }

    @Test
    public void leavingDuringALiveCallEntersPipAndTheModeChangeMakesItActive() {
        PipManagerTest.reset(activity);
        PipManager.init(activity, bridge, PipManager.webRtcPlugin);
        assertEquals(true, ((Map) call("calling_pip", "update", PipManagerTest.state("b1", "c1")).result).get("possible"));
        controller.userLeaving();
        assertEquals("entering", PipManager.pipState);
        // The overlay's frame is committed, then the system reports PiP mode.
        new PipFrameCommitListener(PipManager.currentCall, PipManager.pipSession.generation, activity, 1).run();
        activity.onPictureInPictureModeChanged(true, new Configuration());
        List<Object> states = new ArrayList<>();
        for (Object[] sent : bridge.dart.received) {
            if (sent[0].equals("dev.telrorio/calling_pip")) {
                states.add(((Map) ((MethodCall) sent[1]).arguments).get("state"));
            }
        }
        assertEquals(List.of("entering", "active"), states);
    }
}
