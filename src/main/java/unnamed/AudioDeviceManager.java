package unnamed;

import android.content.Context;

import java.util.List;

/* Chooses the audio output from a preferred device list and tells its listener the choice. */
public abstract class AudioDeviceManager {
    public final Context context;
    public final DeviceEventSink sink;
    public List devices;
    public DeviceListener listener;
    public EventHandler eventHandler;
    public boolean running;

    protected AudioDeviceManager(Context context, DeviceEventSink sink, List devices) {
        this.context = context;
        this.sink = sink;
        this.devices = devices;
    }

    public void start() {
        running = true;
    }

    public void setDevices(List devices) {
        this.devices = devices;
        if (listener != null) {
            listener.onDevicesChanged(devices);
        }
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
