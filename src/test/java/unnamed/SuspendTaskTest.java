/*
 * Drives SuspendTask against call sessions, a busy tone, a camera backend, channels, a data store,
 * shared flows and a capture processor, with a different trailing number and argument set in each
 * scenario. Each test builds the task with its arguments and runs it to completion through run. It
 * then inspects the state the coroutine body left behind, or the exception that escaped. The last
 * test instead goes through CallHandler, whose replies arrive on other threads and are counted
 * down on a latch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.telecom.DisconnectCause;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuspendTaskTest {
    /* Runs a template as its launcher does: receiver (null: the coroutine's scope) and a continuation. */
    private static Object run(SuspendTask task, Object receiver) throws Exception {
        // runBlocking holds the test thread until the task's coroutine finishes, so every check
        // after run sees the finished state.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> task.invoke(receiver == null ? scope : receiver, k));
    }

    @Test
    public void callSessionDisconnectReportsAndCompletes() throws Exception {
        List<Object> seen = new ArrayList<>();
        // The first lambda records the disconnect code it is handed; the second ignores its
        // arguments and returns Unit.
        CallSession session = new CallSession((cause, k) -> seen.add(((DisconnectCause) cause).getCode()), (e, x, k) -> Unit.INSTANCE);
        run(new SuspendTask(session, new DisconnectCause(DisconnectCause.REMOTE), (Consumer<Boolean>) seen::add, null, 0), null);
        // Expected order: the session's handler sees REMOTE first, then the consumer receives
        // true.
        assertEquals(List.of(DisconnectCause.REMOTE, true), seen);
        assertEquals(CallState.DISCONNECTED, session.state.getValue());
        // This session's disconnect handler throws. The exception must escape run, yet the
        // consumer still gets false and the completion deferred is still finished.
        CallSession failing = new CallSession((cause, k) -> { throw new IllegalStateException("gone"); }, (e, x, k) -> Unit.INSTANCE);
        seen.clear();
        try {
            run(new SuspendTask(failing, null, (Consumer<Boolean>) seen::add, null, 0), null);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(List.of(false), seen);
            assertTrue(failing.completion.deferred.isCompleted());
        }
    }

    @Test
    public void busyToneStopsAndDisconnectsAfterItsLength() throws Exception {
        ToneToken token = new ToneToken();
        // Installing the token as the active one lets the check below show that the task cleared
        // it.
        CallManager.activeToneToken = token;
        List<Integer> causes = new ArrayList<>();
        run(new SuspendTask(token, (CallControl) (cause, k) -> causes.add(cause.getCode()), null, 4), null);
        assertNull(CallManager.activeToneToken);
        // The call control sees exactly one disconnect, with cause LOCAL.
        assertEquals(List.of(DisconnectCause.LOCAL), causes);
    }

    @Test
    public void cameraShutdownCompletesWhenCloseAllCannotQueue() throws Exception {
        Camera2Backend backend = new Camera2Backend(new CameraController());
        CameraHandle camera = new CameraHandle("0");
        backend.add(camera);
        // The camera is already closed and the request channel is closed next, so the close-all
        // request can't be queued; shutdown must complete anyway.
        camera.closed.complete(true);
        backend.controller.requestQueue.channel.close(null);
        run(new SuspendTask(backend, null, 6), null);
        assertTrue(backend.controller.core.lifecycle.shutdown.deferred.isCompleted());
    }

    @Test
    public void cameraEventsFlowThroughTheChannelFlow() throws Exception {
        CameraEventFlow flow = new CameraEventFlow();
        run(new SuspendTask(new ObjectHolder(flow), "0", CameraStatus.AVAILABLE, null, 7), null);
        // Closing the channel ends the flow, so collect returns after draining the single event
        // the task sent.
        flow.channel.close(null);
        List<Object> seen = new ArrayList<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> flow.collect((v, k2) -> seen.add(((CameraEvent) v).status), k));
        assertEquals(List.of(CameraStatus.AVAILABLE), seen);
    }

    @Test
    public void blockingSendBoxesItsOutcome() throws Exception {
        BufferedChannel channel = new BufferedChannel();
        SendTarget target = new SendTarget(channel.channel);
        // A send into an open channel is boxed as Unit. After close, the same send comes back
        // boxed as a ChannelClosed value rather than thrown.
        assertSame(Unit.INSTANCE, ((ChannelResultBox) run(new SuspendTask(target, "x", null, 10), null)).value);
        channel.close(null);
        assertTrue(((ChannelResultBox) run(new SuspendTask(target, "y", null, 10), null)).value instanceof ChannelClosed);
    }

    @Test
    public void dataStoreUpdatesThenServesTheNewValue() throws Exception {
        // The store starts at 1.
        DataStoreImpl store = new DataStoreImpl(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), 1);
        kotlin.jvm.functions.Function2<Object, Object, Object> increment = (value, k) -> (Integer) value + 1;
        // The update applies increment to 1 and returns the new value, 2.
        assertEquals(2, run(new SuspendTask(store, increment, null, 12), null));
        List<Object> seen = new ArrayList<>();
        // The collector throws on the first value so collection stops. Seeing only 2 proves the
        // store serves the updated value first.
        Collector first = (value, k) -> {
            seen.add(value);
            throw new IllegalStateException("enough");
        };
        try {
            run(new SuspendTask(store, null, 11), first);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(List.of(2), seen);
        }
    }

    @Test
    public void sharingCollectsUpstreamAndResetsReplay() throws Exception {
        ReplayFlow flow = new ReplayFlow(2);
        KxFlow upstream = new KxFlow(FlowKt.flowOf(1, 2));
        // Eager sharing collects 1 and 2 from the upstream into the replay flow, whose replay
        // cache then holds both.
        run(new SuspendTask(SharingPolicies.eagerly, upstream, flow, null, 16), null);
        assertEquals(List.of(1, 2), flow.shared.getReplayCache());
        // Here the receiver is the sharing command itself, and STOP_AND_RESET_REPLAY_CACHE must
        // leave the replay cache empty.
        run(new SuspendTask(upstream, flow, null, 15), SharingCommand.STOP_AND_RESET_REPLAY_CACHE);
        assertTrue(flow.shared.getReplayCache().isEmpty());
    }

    @Test
    public void captureResetFailsPendingRequestsAndUnlocks() throws Exception {
        CaptureSequenceProcessor processor = new CaptureSequenceProcessor();
        PendingCapture capture = new PendingCapture();
        processor.pendingRequests.add(capture);
        run(new SuspendTask(processor, null, 21), null);
        // The pending capture fails with a CameraException of code 3. The pending list is emptied
        // and the mutex is left unlocked.
        assertEquals(3, ((CameraException) capture.result.deferred.getCompletionExceptionOrNull()).code);
        assertTrue(processor.pendingRequests.isEmpty() && !processor.mutex.mutex.isLocked());
    }

    @Test
    public void nativeCallsReplyOrReportUnavailable() throws Exception {
        List<Object> replies = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        MethodCallResult result = new MethodCallResult() {
            public void success(Object value) {
                replies.add(value);
                done.countDown();
            }

            public void error(String code, String message, Object details) {
                replies.add(code + ": " + message);
                done.countDown();
            }

            public void notImplemented() {
            }
        };
        // Clearing the shared call list makes the reply to "calls" an empty list.
        CallManager.calls.clear();
        CallHandler handler = new CallHandler(10);
        handler.onMethodCall(new MethodCall("calls", null), result);
        done.await(5, TimeUnit.SECONDS);
        handler.onMethodCall(new MethodCall("dial", null), result);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The first reply is the empty call list. The dial request is answered with the
        // CALL_NATIVE_UNAVAILABLE error, message included.
        assertEquals(List.of(List.of(), "CALL_NATIVE_UNAVAILABLE: Calling unavailable"), replies);
    }
}
