/*
 * mainHandler is bound to the main looper when the plugin is built, so anything posted through it
 * runs on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/* Replies of the recording calls go to the main thread. */
public final class RecorderPlugin {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
