/*
 * Implements Messenger by passing outgoing calls straight to DartHost and keeping a table of
 * handlers for incoming calls. dispatch wraps each reply in a Reply so only the first answer
 * counts. It then runs the handler on its task queue if one was registered, and otherwise on the
 * main thread. All queues made here share one cached thread pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* The engine's messenger: sends the app's calls to Dart and runs Dart's calls on their handlers. */
public final class MessengerBridge implements Messenger {
    public final DartHost dart;
    // channel name -> {MethodCallHandler, TaskSubmitter or null}
    public final ConcurrentHashMap<String, Object[]> handlers = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService background = Executors.newCachedThreadPool();

    public MessengerBridge(DartHost dart) {
        this.dart = dart;
        // Ties the host back to this bridge; building a second bridge on the same host replaces
        // the first.
        dart.platform = this;
    }

    @Override
    public void send(String channel, MethodCall call, MethodCallResult reply) {
        dart.receive(channel, call, reply);
    }

    @Override
    public void setHandler(String channel, MethodCallHandler handler, TaskSubmitter queue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            // A new registration replaces any earlier one for the channel; a null queue means the
            // handler runs on the main thread.
            handlers.put(channel, new Object[] {handler, queue});
        }
    }

    @Override
    public TaskSubmitter createTaskQueue(Object options) {
        // Each queue is a new TaskQueueExecutor over the shared pool: tasks in one queue run in
        // order, while different queues may run at once.
        return new TaskQueueExecutor(background);
    }

    /* A call from Dart. A channel without a handler answers notImplemented. */
    public void dispatch(String channel, MethodCall call, MethodCallResult reply) {
        Object[] entry = handlers.get(channel);
        if (entry == null) {
            reply.notImplemented();
            return;
        }
        MethodCallHandler handler = (MethodCallHandler) entry[0];
        // The Reply is made when the task runs. A RuntimeException from the handler becomes an
        // "error" reply, which is dropped if the handler had already answered.
        QueuedTask task = () -> {
            Reply result = new Reply(reply);
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        };
        if (entry[1] != null) {
            ((TaskSubmitter) entry[1]).enqueue(task);
        } else {
            mainHandler.post(task);
        }
    }

    /* The reply a handler gets; only its first answer reaches Dart. */
    public static final class Reply extends ImportCallback {
        public final MethodCallResult target;
        public boolean done;

        public Reply(MethodCallResult target) {
            this.target = target;
        }

        /**
         * Synchronized so that when two threads answer at once, only one answer gets through.
         */
        private synchronized boolean first() {
            boolean first = !done;
            done = true;
            return first;
        }

        @Override
        public void success(Object result) {
            if (first()) {
                target.success(result);
            }
        }

        @Override
        public void error(String code, String message, Object details) {
            if (first()) {
                target.error(code, message, details);
            }
        }

        @Override
        public void notImplemented() {
            if (first()) {
                target.notImplemented();
            }
        }
    }
}
