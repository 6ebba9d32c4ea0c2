/*
 * Runs once on the handler after the import delay; the shared flag, signal and stream holder let
 * it stop an import still in progress and send the single error reply.
 */
package unnamed;

import android.os.CancellationSignal;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/*
 * Posted on the main handler when an import starts: if it fires first, it claims the outcome,
 * stops the running copy and replies MEDIA_UNAVAILABLE.
 */
public final class TimeoutCallback implements Runnable {
    public final AtomicBoolean cancelled;
    public final CancellationSignal signal;
    public final AtomicReference streamHolder;
    public final ImportCallback callback;

    public TimeoutCallback(AtomicBoolean cancelled, CancellationSignal signal, AtomicReference streamHolder, ImportCallback callback) {
        this.cancelled = cancelled;
        this.signal = signal;
        this.streamHolder = streamHolder;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the import already claimed the flag, the timeout does nothing, so the caller never
        // gets two replies.
        if (!cancelled.compareAndSet(false, true)) {
            return;
        }
        signal.cancel();
        Closeable stream = (Closeable) streamHolder.get();
        if (stream != null) {
            // Closing the held stream ends reads on it; a close failure is ignored so the reply
            // still goes out.
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        callback.error("MEDIA_UNAVAILABLE", null, null);
    }
}
