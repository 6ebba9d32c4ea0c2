/*
 * Feeds push payloads to CallingMessagingReceiver as extras of a messaging RECEIVE intent and
 * checks what each kind does. Before each test CallManager has no calls and a stored identity of
 * u1 on d1, and invites must be addressed to that identity. After each test the coroutines in
 * CallManager's scope are cancelled and the backend URL property is cleared. deliver is also used
 * by MainActivityTest. The tests cover a ringing invite with its notification, a sync for an
 * expired call, pushes that are dropped, and a message push that posts a delivery receipt.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import unnamed.CallInfo;
import unnamed.CallManager;
import unnamed.Channel;
import unnamed.DartHost;
import unnamed.MessengerBridge;

@RunWith(RobolectricTestRunner.class)
public class CallingMessagingReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String callId = UUID.randomUUID().toString();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        CallManager.context = null;
        CallManager.ensureInitialized(context);
        CallManager.calls.clear();
        // commit writes synchronously, so the identity is stored before the first push is read.
        CallManager.prefs().edit().putString("userId", "u1").putString("deviceId", "d1").commit();
    }

    @After
    public void tearDown() {
        // Cancels coroutines a test started in CallManager's scope so none of them outlive it.
        JobKt.cancelChildren(CallManager.scope.getCoroutineContext(), null);
        System.clearProperty("telrorio.apiBaseUrl");
    }

    /**
     * Builds a call.invite for u1 on d1 whose deadline is secondsLeft from now. A negative value
     * gives a deadline already past, so invite(-5) has a deadline five seconds ago.
     */
    private Map<String, String> invite(long secondsLeft) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("kind", "call.invite");
        data.put("schemaVersion", "2");
        data.put("recipientId", "u1");
        data.put("recipientDeviceId", "d1");
        data.put("callId", callId);
        data.put("callKind", "video");
        // Instant.toString gives an ISO-8601 timestamp in UTC.
        data.put("inviteDeadlineAt", Instant.now().plusSeconds(secondsLeft).toString());
        data.put("actionToken", "token");
        return data;
    }

    /* Delivers the push and waits until the receiver's result is finished. */
    static void deliver(Context context, Map<String, String> data) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        data.forEach(intent::putExtra);
        // A PendingResult built directly, with no real broadcast behind it; Robolectric's shadow
        // gives it a future that completes when the receiver finishes it.
        BroadcastReceiver.PendingResult result = new BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0);
        CallingMessagingReceiver receiver = new CallingMessagingReceiver();
        receiver.setPendingResult(result);
        // onReceive is called directly. The get that follows waits up to ten seconds for the
        // result to be finished and throws TimeoutException otherwise.
        receiver.onReceive(context, intent);
        ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().get(10, TimeUnit.SECONDS);
    }

    @Test
    public void inviteRegistersTheCallAndRings() throws Exception {
        deliver(context, invite(60));
        CallInfo call = CallManager.calls.get(callId);
        // callKind video sets the video flag, and the action token is taken from the push.
        assertTrue(call.ringing && call.video);
        assertEquals("token", call.actionToken);
        // The notification is posted asynchronously, so the test polls up to 100 times at 50 ms
        // before counting.
        for (int i = 0; i < 100 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void syncTellsDartAndFinalizesAnEndedCall() throws Exception {
        List<String> sent = new ArrayList<>();
        DartHost host = new DartHost();
        new MessengerBridge(host);
        host.handlers.put("dev.telrorio/calling", (call, reply) -> sent.add(call.method + " " + call.arguments));
        CallManager.eventChannel = new Channel(host.platform, "dev.telrorio/calling");
        // The stored call's deadline has already passed; after the sync it is gone from calls.
        CallManager.calls.put(callId, new CallInfo(callId, false, true, "token", Instant.now().minusSeconds(1)));
        Map<String, String> sync = invite(60);
        // Same fields as an invite, but with kind call.sync.
        sync.put("kind", "call.sync");
        deliver(context, sync);
        // Dart gets exactly one onSync, whose argument prints as the call id.
        assertEquals(List.of("onSync " + callId), sent);
        assertFalse(CallManager.calls.containsKey(callId));
    }

    @Test
    public void droppedPushesRegisterNothingButFinish() throws Exception {
        // Each of these is dropped: one is addressed to another recipient, one has a deadline five
        // seconds past, and one has a callId that is not a UUID.
        Map<String, String> otherUser = invite(60);
        otherUser.put("recipientId", "u2");
        deliver(context, otherUser);
        deliver(context, invite(-5));
        Map<String, String> badId = invite(60);
        badId.put("callId", "not-a-uuid");
        deliver(context, badId);
        assertTrue(CallManager.calls.isEmpty());
        // With notifications disabled, an otherwise valid invite is dropped too.
        shadowOf(notifications).setNotificationsEnabled(false);
        deliver(context, invite(60));
        assertTrue(CallManager.calls.isEmpty());
        shadowOf(notifications).setNotificationsEnabled(true);
        CallInfo known = new CallInfo(callId, false, true, "old", Instant.now().plusSeconds(60));
        CallManager.calls.put(callId, known);
        // A repeat invite for a known call leaves the existing CallInfo in place, old token
        // included.
        deliver(context, invite(60));
        assertSame(known, CallManager.calls.get(callId));
    }

    @Test
    public void messagePushPostsADeliveryReceipt() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 binds a free port chosen by the system, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/push/receipts", exchange -> {
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 204 with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // The prefs key alone points receipts at the server, as it does call actions.
            System.clearProperty("telrorio.apiBaseUrl");
            CallManager.prefs().edit().putString("telrorio.apiBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            deliver(context, Map.of("kind", "message", "version", "1", "deliveryId", "d-42"));
        } finally {
            server.stop(0);
        }
        // Exactly one POST was received, and its body carries only the delivery id.
        assertEquals(List.of("POST {\"deliveryId\":\"d-42\"}"), received);
    }
}
