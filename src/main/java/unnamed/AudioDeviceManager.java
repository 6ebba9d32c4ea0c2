/*
 * An abstract base holding the current device list, a single listener and a running flag.
 */
package unnamed;

import java.util.List;

/* Chooses the audio output from a preferred device list and tells its listener the choice. */
public abstract class AudioDeviceManager {
    public List devices;
    public DeviceListener listener;
    public boolean running;

    protected AudioDeviceManager(List devices) {
        this.devices = devices;
    }

    public void start() {
        // Only sets the flag; the listener is not told.
        running = true;
    }

    public void setDevices(List devices) {
        this.devices = devices;
        // With no listener set, the new list is stored without any notification.
        if (listener != null) {
            listener.onDevicesChanged(devices);
        }
    }

    /**
     * The handler is neither stored nor used.
     */
    public void setEventHandler(EventHandler eventHandler) {
    }
}
