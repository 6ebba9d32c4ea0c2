/*
 * Builds what the call tests share. A BackendServer's URL is published through the
 * telrorio.apiBaseUrl property, and CallManager is initialized against the Robolectric application
 * with no calls. A Dart host's calling-channel handler records each MethodCall. ringing registers
 * a call both in CallManager and as a ringing invite on the server, and await polls a condition
 * while draining the main looper.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.CallInfo;
import unnamed.CallManager;
import unnamed.Channel;
import unnamed.DartHost;
import unnamed.MessengerBridge;
import unnamed.MethodCall;

/* The backend stand-in, CallManager pointed at it, a Dart side that records, and waiting. */
final class CallTestSupport {
    final BackendServer backend = new BackendServer(0);
    /**
     * Copy-on-write lets handlers append from other threads while the test thread reads the list.
     */
    final List<MethodCall> dart = new CopyOnWriteArrayList<>();

    CallTestSupport() throws Exception {
        System.setProperty("telrorio.apiBaseUrl", backend.url());
        CallManager.init(RuntimeEnvironment.getApplication());
        CallManager.calls.clear();
        DartHost host = new DartHost();
        new MessengerBridge(host);
        host.handlers.put("dev.telrorio/calling", (call, reply) -> dart.add(call));
        CallManager.eventChannel = new Channel(host.platform, "dev.telrorio/calling");
    }

    CallInfo ringing(int deadlineSeconds) {
        // The deadline is relative to now, so ringing(1) gives a call whose invite expires about
        // one second later.
        CallInfo call = new CallInfo(UUID.randomUUID().toString(), false, true, "token-1", Instant.now().plusSeconds(deadlineSeconds));
        CallManager.calls.put(call.callId, call);
        // The server's invite state for the call decides how it answers accept and decline
        // requests; tests overwrite it to force a failure.
        backend.invites.put(call.callId, "ringing");
        return call;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, and idles the main looper each round
        // so that posted callbacks run. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
