/*
 * Keeps one lazily created single-thread executor and a count of queued releases, both guarded by
 * releaseLock, so tracks are released one at a time and in the order they were queued.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Releases audio tracks off the calling thread on one shared thread (DispatchRunnable kind 2). */
public final class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioOutput() {
    }

    /* The listener is told on the calling thread's looper once the track is released. */
    public static void release(AudioTrack audioTrack, ReleaseListener listener) {
        // Looper.myLooper is null on a thread without a looper, so release needs to be called from
        // a thread that has one.
        Handler handler = new Handler(Looper.myLooper());
        synchronized (releaseLock) {
            if (releaseExecutor == null) {
                releaseExecutor = Executors.newSingleThreadExecutor();
            }
            // Raised under the lock before the task is queued, so the count already includes this
            // track when its task starts.
            pendingReleaseCount++;
            releaseExecutor.execute(new DispatchRunnable(audioTrack, handler, listener, 2));
        }
    }
}
