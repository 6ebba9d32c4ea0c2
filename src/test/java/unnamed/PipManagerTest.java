/*
 * Drives PipManager through its method channel the way Dart would, using a fake Messenger that
 * captures the registered handler and records each outgoing onPipState message as "channel method
 * state:reason". Before each test a MainActivity is built under Robolectric, and the static fields
 * of PipManager, ScreenCapture and CallManager are reset so that exactly one answered call, "c1",
 * exists. The tests cover the availability reply to update, entry finishing after a frame commit,
 * the entry timeout followed by a restore, and retiring a binding when it changes or is cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

import dev.telrorio.app.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipManagerTest {
    /* Stands in for Dart: records what reaches it and the replies it gets. */
    public static final class Dart implements Messenger, MethodCallResult {
        final List<String> states = new ArrayList<>();
        Object reply;
        MethodCallHandler handler;

        @Override
        public void setHandler(String channel, MethodCallHandler handler, TaskSubmitter queue) {
            this.handler = handler;
        }

        @Override
        public TaskSubmitter createTaskQueue(Object options) {
            // No task queue is created, so setHandler receives null as its queue.
            return null;
        }

        @Override
        public void send(String channel, MethodCall call, MethodCallResult reply) {
            // The cast assumes every outgoing call carries a Map; a missing "reason" shows as
            // "null" in the recorded string, as in "entering:null".
            Map m = (Map) call.arguments;
            states.add(channel + " " + call.method + " " + m.get("state") + ":" + m.get("reason"));
        }

        @Override
        public void success(Object result) {
            reply = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            // Only the error code is kept, so tests compare error replies against codes such as
            // "PIP_INVALID_STATE".
            reply = code;
        }

        @Override
        public void notImplemented() {
            reply = "notImplemented";
        }

        /**
         * The reply is read immediately after onMethodCall and is never reset, so it reflects only
         * answers given synchronously; otherwise the previous reply would be returned.
         */
        Object call(String method, Object args) {
            handler.onMethodCall(new MethodCall(method, args), this);
            return reply;
        }
    }

    Dart dart;
    MainActivity host;

    /**
     * Builds the argument map for update with eligible always true; only the binding id and the
     * call id vary between tests.
     */
    public static Map<String, Object> state(String bindingId, String callId) {
        Map<String, Object> args = new HashMap<>();
        args.put("bindingId", bindingId);
        args.put("userId", "u1");
        args.put("deviceId", "d1");
        args.put("callId", callId);
        args.put("mediaSessionId", "m1");
        args.put("eligible", true);
        args.put("localTrackId", "lt1");
        return args;
    }

    /* PipManager's state is static: each test starts from a fresh host and a cleared session. */
    public static Dart reset(MainActivity host) {
        Dart dart = new Dart();
        // Declares the picture-in-picture system feature on the shadowed package manager before
        // init runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.software.picture_in_picture", true);
        PipManager.init(RuntimeEnvironment.getApplication(), dart, new FlutterWebRTCPlugin());
        PipManager.currentCall = null;
        PipManager.pipState = "stopped";
        PipManager.pipBlocked = false;
        PipManager.lastAvailability = null;
        PipManager.pipSession.currentBindingId = null;
        ((java.util.ArrayDeque) PipManager.pipSession.history).clear();
        PipManager.activity = host;
        PipManager.pipSupported = true;
        PipManager.pipAllowed = true;
        ScreenCapture.activity = host;
        ScreenCapture.secureRequested = false;
        // Only "c1" is registered and marked answered, so an update naming another call id, such
        // as "c9", reports possible as false.
        CallManager.calls.clear();
        CallInfo call = new CallInfo("c1", false, false, null, null);
        call.answered = true;
        CallManager.calls.put("c1", call);
        return dart;
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = reset(host);
    }

    /**
     * Reads the FLAG_SECURE bit of the host window, which the entry test expects to be set while
     * entering and cleared once active.
     */
    boolean secure() {
        return (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void updateRepliesAvailability() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("supported", true);
        expected.put("cameraSupported", false);
        expected.put("possible", true);
        assertEquals(expected, dart.call("update", state("b1", "c1")));
        // A tall video is clamped to the system's lower bound (1 / 2.39) and stays inside it.
        Map<String, Object> tall = state("b1", "c1");
        tall.put("videoWidth", 1);
        tall.put("videoHeight", 8192);
        dart.call("update", tall);
        // A width of 1 and a height of 8192 give a ratio of about 0.000122, far below the bound,
        // so only the clamped value can pass this check.
        assertTrue(PipManager.buildPipParams(PipManager.currentCall, false).getAspectRatio().floatValue() >= (float) (1 / 2.39));
        // A call CallManager doesn't know can't use PiP; a blank binding is refused.
        assertEquals(false, ((Map) dart.call("update", state("b2", "c9"))).get("possible"));
        // For a binding id that is only a space, update answers with an error code instead of the
        // availability map.
        assertEquals("PIP_INVALID_STATE", dart.call("update", state(" ", "c1")));
    }

    @Test
    public void enterOnRequestBecomesActiveAfterFrameCommit() {
        dart.call("update", state("b1", "c1"));
        dart.call("enter", null);
        // Right after enter, the state is "entering", the host is already in PiP mode and the
        // window is secure.
        assertEquals("entering", PipManager.pipState);
        assertTrue(host.isInPictureInPictureMode());
        assertTrue(secure());
        // The host reports the PiP transition, then the overlay's frame is committed.
        PipManager.transitionReady = true;
        // The listener is built with the current call and the session's current generation, and is
        // run synchronously instead of waiting for a real frame.
        new PipFrameCommitListener(PipManager.currentCall, PipManager.pipSession.generation, host, 1).run();
        assertEquals(List.of("dev.telrorio/calling_pip onPipState entering:null",
                "dev.telrorio/calling_pip onPipState active:null"), dart.states);
        // Reaching active clears FLAG_SECURE again.
        assertTrue(!secure());
    }

    @Test
    public void entryTimeoutFailsThenHostStopRestores() {
        dart.call("update", state("b1", "c1"));
        PipManager.instance.enterPip(host, false);
        // No transition is reported here, so advancing the clock 1600 ms lets the pending entry
        // expire, which moves the state to restoring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("restoring", PipManager.pipState);
        dart.call("hostStopped", Map.of("systemEntry", false));
        // Each string is cut after its last space to keep only state:reason; the order shows the
        // camera stops before the failure is reported, and hostStopped finishes the restore with
        // reason protected_restore.
        assertEquals(List.of("entering:null", "cameraStopped:pip_entry_not_ready", "failed:pip_entry_not_ready",
                "restoring:pip_entry_not_ready", "cameraStopped:protected_restore", "stopped:protected_restore"),
                dart.states.stream().map(s -> s.substring(s.lastIndexOf(' ') + 1)).toList());
        assertEquals("stopped", PipManager.pipState);
    }

    @Test
    public void bindingChangeInPipEndsItAndClearRetiresTheBinding() {
        dart.call("update", state("b1", "c1"));
        dart.call("enter", null);
        // A new binding id for the same call while in PiP reports possible false, stops PiP with
        // reason binding_changed and finishes the host activity.
        assertEquals(false, ((Map) dart.call("update", state("b2", "c1"))).get("possible"));
        assertTrue(dart.states.contains("dev.telrorio/calling_pip onPipState stopped:binding_changed"));
        assertTrue(host.isFinishing());
        dart.call("clear", null);
        assertTrue(dart.states.contains("dev.telrorio/calling_pip onPipState stopped:cleared"));
        assertEquals(null, PipManager.currentCall);
        // After clear, the earlier binding b1 is refused as well, so a cleared binding can't be
        // used again.
        assertEquals(false, ((Map) dart.call("update", state("b1", "c1"))).get("possible"));
    }
}
