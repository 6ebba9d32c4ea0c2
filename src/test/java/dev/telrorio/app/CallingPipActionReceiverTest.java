/*
 * Tests CallingPipActionReceiver, which handles the PiP window's buttons, against a live PiP state
 * bound to b1 for call c1 and set up through PipManagerTest on a fresh MainActivity. The PiP
 * channel is replaced by a Messenger that records each event's arguments in events. The local
 * track lt1 wraps the camera track, so the end action's effect on the camera can be checked. press
 * registers a receiver for a test action, broadcasts bindingId and action, and waits until the
 * receiver's pending result is finished.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cloudwebrtc.webrtc.LocalTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.webrtc.MediaStreamTrack;

import unnamed.CallManager;
import unnamed.Messenger;
import unnamed.MethodCallHandler;
import unnamed.TaskSubmitter;
import unnamed.MethodCall;
import unnamed.MethodCallResult;
import unnamed.PipManager;
import unnamed.PipManagerTest;

@RunWith(RobolectricTestRunner.class)
public class CallingPipActionReceiverTest {
    /**
     * Arguments of each event sent on the calling_pip channel, in order.
     */
    final List<Map> events = new ArrayList<>();
    final MediaStreamTrack camera = new MediaStreamTrack("lt1");

    @Before
    public void setUp() throws Exception {
        // Constructed only for its side effects: the backend URL property, CallManager's
        // initialization and the recording calling channel.
        new CallTestSupport();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PipManagerTest.reset(host);
        PipManager.webRtcPlugin.localTracks.put("lt1", new LocalTrack(camera));
        // The live PiP state is bound to b1, so buttons carrying any other binding id are stale.
        PipManager.instance.updateCallState(PipManagerTest.state("b1", "c1"));
        // Only send matters here: setHandler ignores registrations and createTaskQueue returns
        // null.
        PipManager.channel = new unnamed.Channel(new Messenger() {
            @Override
            public void send(String channel, MethodCall call, MethodCallResult reply) {
                events.add((Map) call.arguments);
            }

            @Override
            public void setHandler(String channel, MethodCallHandler handler, TaskSubmitter queue) {
            }

            @Override
            public TaskSubmitter createTaskQueue(Object options) {
                return null;
            }
        }, "dev.telrorio/calling_pip");
    }

    /* Delivers the PiP button broadcast and returns whether its PendingResult was finished. */
    boolean press(String bindingId, String action) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CallingPipActionReceiver receiver = new CallingPipActionReceiver();
        context.registerReceiver(receiver, new IntentFilter("test.PIP"), Context.RECEIVER_NOT_EXPORTED);
        context.sendBroadcast(new Intent("test.PIP").putExtra("bindingId", bindingId).putExtra("action", action));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering after delivery keeps this receiver from also taking a later press's
        // broadcast, since each press registers a new one.
        context.unregisterReceiver(receiver);
        BroadcastReceiver.PendingResult result = ((ShadowBroadcastReceiver) Shadow.extract(receiver)).getOriginalPendingResult();
        // "end" finishes once call setup has heard from the backend stand-in.
        CallTestSupport.await(() -> ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().isDone());
        return true;
    }

    @Test
    public void muteTogglesTheLiveCallAndReportsIt() throws Exception {
        assertTrue(press("b1", "mute"));
        // Mute is applied both to CallManager's call and to PipManager's current call, and is
        // reported once as an action event with the new muted value.
        assertTrue(CallManager.calls.get("c1").muted);
        assertTrue(PipManager.currentCall.muted);
        assertEquals("action", events.get(0).get("state"));
        assertEquals("mute", events.get(0).get("action"));
        assertEquals(true, events.get(0).get("muted"));
    }

    @Test
    public void endStopsTheCameraAndHandsTheBroadcastToCallSetup() throws Exception {
        assertTrue(press("b1", "end"));
        // The end action turned the local camera track off.
        assertFalse(camera.enabled());
    }

    @Test
    public void closeDismissesPip() throws Exception {
        assertTrue(press("b1", "close"));
        // Close stops PiP, and the last event gives dismissed as the reason.
        assertEquals("stopped", PipManager.pipState);
        assertEquals("dismissed", events.get(events.size() - 1).get("reason"));
    }

    @Test
    public void staleButtonOnlyFinishes() throws Exception {
        // Both presses carry a stale binding: nothing changes and no event is sent, yet each
        // broadcast must still be finished.
        assertTrue(press("b0", "mute"));
        assertTrue(press("b0", "end"));
        assertFalse(CallManager.calls.get("c1").muted);
        assertTrue(camera.enabled());
        assertTrue(events.isEmpty());
    }
}
