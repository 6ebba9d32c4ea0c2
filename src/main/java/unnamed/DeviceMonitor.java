package unnamed;

import android.media.AudioManager;
import android.os.Handler;

/* Watches device connections on handler's thread. */
public final class DeviceMonitor {
    public final AudioManager audioManager;
    public final Handler handler;
    public final DeviceState state;

    public DeviceMonitor(AudioManager audioManager, Handler handler, DeviceState state) {
        this.audioManager = audioManager;
        this.handler = handler;
        this.state = state;
    }
}
