// Stand-in for the Dart VM behind the engine's messenger (the Flutter app's Dart side): it records
// what the app sends to Dart, answers through Dart-side handlers when set, and sends method calls
// into the app's channels.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DartHost {
    public MessengerBridge platform;
    // {channel, MethodCall} for each call the app sent to Dart, in order.
    public final List<Object[]> received = new ArrayList<>();
    public final HashMap<String, MethodCallHandler> handlers = new HashMap<>();

    public synchronized void receive(String channel, MethodCall call, MethodCallResult reply) {
        received.add(new Object[] {channel, call});
        // Runs the Dart handler at once on the sending thread under this lock; in Flutter, Dart
        // gets the call asynchronously and the app's send returns first.
        MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, reply != null ? reply : new Reply());
        } else if (reply != null) {
            reply.notImplemented();
        }
    }

    /* Dart's invokeMethod on channel; the returned Reply receives the app's answer. Handlers without
     * a task queue run on the main looper (idle it in Robolectric tests). */
    public Reply invoke(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        platform.dispatch(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    public static final class Reply implements MethodCallResult {
        public final CountDownLatch latch = new CountDownLatch(1);
        public volatile Object result;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile boolean notImplemented;

        @Override
        public void success(Object result) {
            this.result = result;
            latch.countDown();
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            latch.countDown();
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            latch.countDown();
        }

        public boolean await(long millis) throws InterruptedException {
            return latch.await(millis, TimeUnit.MILLISECONDS);
        }
    }
}
