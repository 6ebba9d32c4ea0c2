/*
 * Holds the context, the manager once it is built, and whether it was started.
 */
package unnamed;

import android.content.Context;

/* Builds the audio device manager once and starts it with the preferred devices (kind 24). */
public final class AudioDeviceController {
    public final Context context;
    public AudioDeviceManager manager;
    public boolean started;

    public AudioDeviceController(Context context) {
        this.context = context;
    }

    public static void attach(AudioDeviceManager manager, DeviceListener listener) {
        // Only sets the field, so the listener first hears about devices at the manager's next
        // setDevices.
        manager.listener = listener;
    }
}
