/*
 * An abstract ChannelHandler subtype that passes the context and main-thread handler straight to
 * its parent and adds nothing of its own.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/* A channel handler whose calls open an activity (DispatchRunnable's default kind). */
public abstract class ActivityChannelHandler extends ChannelHandler {
    public ActivityChannelHandler(Context context, Handler mainHandler) {
        super(context, mainHandler);
    }
}
