/*
 * Its constructor takes a context, a state, an audio manager and an event sink but stores none of
 * them.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class DeviceRouter {
    public DeviceRouter(Context context, DeviceState state, AudioManager audioManager, DeviceEventSink sink) {
    }
}
