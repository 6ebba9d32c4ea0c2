package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.Closeable;

/**
 * Posts itself again after each run, repeating every intervalMs on its handler until closed.
 */
public final class PeriodicTask implements Runnable, Closeable {
    public final ReportTarget owner;
    public final Handler handler;
    public final long intervalMs;

    // Cleared by close(), possibly from another thread while run() is executing.
    public volatile boolean running = true;

    public PeriodicTask(ReportTarget owner, long intervalMs) {
        this.owner = owner;
        this.intervalMs = intervalMs;

        this.handler = Constants.createHandler(null);
    }

    @Override
    public void close() {
        running = false;
        // Drops the pending repost, which ends the loop.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        EncoderHolder holder = owner.encoderHolder;
        Uri uri = owner.uri;

        holder.send(holder.buildMessage(
                4,
                owner.session,
                ReportConstants.DEFAULT,
                uri
        ));

        // Each run schedules the next, so a single post starts the cycle; after close() it stops.
        if (running) {
            handler.postDelayed(this, intervalMs);
        }
    }
}
