/*
 * Base for per-channel call handlers: subclasses do the work in handle and answer through respond,
 * which posts the reply onto mainHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Handles one channel's calls off the main thread (DispatchRunnable kind 3); a failure is replied
 * on mainHandler (kind 4).
 */
public abstract class ChannelHandler {
    public final Context context;
    public final Handler mainHandler;

    public ChannelHandler(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
    }

    /* Does the call and replies to result itself. */
    public abstract void handle(ImportCallback result, MethodCall call) throws Exception;

    /* Replies value on the main thread. */
    public void respond(ImportCallback result, Object value) {
        // The lambda captures value, so result.success runs later on mainHandler's thread, not the
        // caller's.
        mainHandler.post(() -> result.success(value));
    }
}
