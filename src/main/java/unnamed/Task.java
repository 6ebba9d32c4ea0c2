/*
 * Holds the result or exception and the listeners waiting for them; complete, called through
 * TaskCompletionSource, runs the waiting ones.
 */
package unnamed;

import java.util.ArrayList;

/* The outcome of an asynchronous call; listeners run when it completes. */
public final class Task {
    public boolean complete;
    public Object result;
    public Exception exception;
    private final ArrayList<CacheResult> listeners = new ArrayList<>();

    /* Runs the listener on completion, at once if the task is already complete. */
    public void dispatch(CacheResult listener) {
        // Checking complete and queueing under one lock means a listener is either queued or runs
        // at once, never missed.
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(this);
    }

    void complete(Object result, Exception exception) {
        ArrayList<CacheResult> pending;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            // Listeners are copied and cleared under the lock, then called outside it, so other
            // threads aren't blocked while they run.
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CacheResult listener : pending) {
            listener.onComplete(this);
        }
    }
}
