/*
 * Creates handlers bound to a looper that is sure to exist.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class Constants {
    private Constants() {
    }

    /* A handler on the calling thread's looper, or the main looper when it has none. */
    public static Handler createHandler(Object callback) {
        // e.g. on a plain worker thread myLooper is null, so the handler posts to the main thread.
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), (Handler.Callback) callback);
    }
}
