/*
 * Its constructor takes an AudioManager, a Handler and a DeviceState but keeps none of them.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

/* Watches device connections on handler's thread. */
public final class DeviceMonitor {
    public DeviceMonitor(AudioManager audioManager, Handler handler, DeviceState state) {
    }
}
