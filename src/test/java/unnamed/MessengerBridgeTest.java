/*
 * Runs MessengerBridge against the DartHost test double. Method calls from the host reach a
 * Channel handler, and replies travel back through DartHost.Reply. Channels with a task queue run
 * their handler off the main thread, thrown exceptions become "error" replies, unknown channels
 * get notImplemented, and invokeMethod sends calls the other way.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MessengerBridgeTest {
    private final DartHost dart = new DartHost();
    private final MessengerBridge messenger = new MessengerBridge(dart);

    @Test
    public void callFromDartReachesItsHandlerAndTheFirstReplyComesBack() throws Exception {
        // The handler replies twice; only the first success reaches the host, and the later error
        // is dropped.
        new Channel(messenger, "test/echo").setHandler((call, result) -> {
            assertTrue(result instanceof ImportCallback);
            result.success(call.method + ":" + call.argument("n"));
            result.error("LATE", null, null);
        });
        // The argument map built from Pair("n", 3) is read back with call.argument, so the reply
        // text is "ping:3".
        DartHost.Reply reply = dart.invoke("test/echo", "ping", MapUtils.mapOf(new Pair("n", 3)));
        // The handler runs on the main looper, so idling it first lets await(0) find the reply
        // already there.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.await(0));
        assertEquals("ping:3", reply.result);
        assertNull(reply.errorCode);
    }

    @Test
    public void taskQueueRunsOffTheMainThreadAndFailuresReply() throws Exception {
        Thread[] ran = new Thread[1];
        // The queue runs the handler on another thread, so the test waits up to five seconds
        // instead of idling the looper.
        new Channel(messenger, "test/queued", ChannelCodec.DEFAULT, messenger.createTaskQueue(null)).setHandler((call, result) -> {
            ran[0] = Thread.currentThread();
            throw new IllegalStateException("boom");
        });
        DartHost.Reply reply = dart.invoke("test/queued", "any", null);
        assertTrue(reply.await(5000));
        assertTrue(ran[0] != Looper.getMainLooper().getThread());
        // The thrown exception becomes error code "error" carrying its message.
        assertEquals("error", reply.errorCode);
        assertEquals("boom", reply.errorMessage);

        // No handler is registered on "test/none", so the reply is notImplemented at once.
        DartHost.Reply none = dart.invoke("test/none", "any", null);
        assertTrue(none.await(0) && none.notImplemented);
    }

    @Test
    public void invokeMethodReachesDart() {
        DartHost.Reply reply = new DartHost.Reply();
        new Channel(messenger, "dev.telrorio/calling").invokeMethod("onSync", "c1", reply);
        assertEquals("dev.telrorio/calling", dart.received.get(0)[0]);
        MethodCall call = (MethodCall) dart.received.get(0)[1];
        assertEquals("onSync", call.method);
        assertSame("c1", call.arguments);
        // The host double records the channel name and MethodCall and answers notImplemented.
        assertTrue(reply.notImplemented);
    }
}
