/*
 * Exercises CallingActionReceiver by registering it for a test-only action and broadcasting
 * intents that carry a callId and an action. send waits until the receiver's PendingResult future
 * completes, which covers work the receiver continues after onReceive returns. The decline test
 * checks the backend request, CallManager's bookkeeping, the onCallState event recorded on the
 * Dart side and the newest diagnostics event.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import unnamed.CallInfo;
import unnamed.CallManager;

@RunWith(RobolectricTestRunner.class)
public class CallingActionReceiverTest {
    private final CallTestSupport support;
    private final Context context = RuntimeEnvironment.getApplication();
    private final CallingActionReceiver receiver = new CallingActionReceiver();

    public CallingActionReceiverTest() throws Exception {
        support = new CallTestSupport();
        context.registerReceiver(receiver, new IntentFilter("test.CALL_ACTION"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void stop() {
        support.backend.close();
    }

    private void send(String callId, String action) throws Exception {
        context.sendBroadcast(new Intent("test.CALL_ACTION").putExtra("callId", callId).putExtra("action", action));
        // Idling delivers the broadcast, so onReceive has run before the pending result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The result the broadcast was delivered with; its shadow's future completes once the
        // receiver finishes it.
        BroadcastReceiver.PendingResult result = shadowOf(receiver).getOriginalPendingResult();
        CallTestSupport.await(() -> ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().isDone());
    }

    @Test
    public void declineFromTheNotificationEndsTheCall() throws Exception {
        CallInfo call = support.ringing(60);
        send(call.callId, "decline");
        // The decline is the first request the backend recorded, and it is a POST.
        assertEquals("POST", support.backend.received.get(0).method);
        assertTrue(CallManager.hasEnded(call.callId));
        assertFalse(CallManager.calls.containsKey(call.callId));
        Map state = (Map) support.dart.get(0).arguments;
        assertEquals("onCallState", support.dart.get(0).method);
        assertEquals(Boolean.TRUE, state.get("ended"));
        assertEquals(200, state.get("httpStatus"));
        // The action reached the diagnostics log with its outcome.
        CallManager.store.getExecutor().submit(() -> { }).get();
        List<Map> events = (List) CallManager.store.getPendingEvents();
        // The newest event is the last in the list.
        Map fields = (Map) events.get(events.size() - 1).get("fields");
        assertEquals("decline", fields.get("operation"));
        assertEquals("success", fields.get("outcome"));
    }

    @Test
    public void unknownCallOnlyFinishesTheBroadcast() throws Exception {
        // A well-formed call id that is not registered: nothing reaches the backend or Dart, yet
        // send still requires the broadcast to be finished.
        send("0f8fad5b-d9cb-469f-a165-70867728950e", "end");
        assertTrue(support.backend.received.isEmpty());
        assertTrue(support.dart.isEmpty());
    }
}
