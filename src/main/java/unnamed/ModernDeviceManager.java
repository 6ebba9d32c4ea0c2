package unnamed;

import android.content.Context;

import java.util.List;

/* The device manager of API 31 and up: routes through communication devices. */
public final class ModernDeviceManager extends AudioDeviceManager {
    public final DeviceMonitor monitor;
    public final DeviceState state;
    public final DeviceRouter router;

    public ModernDeviceManager(Context context, DeviceEventSink sink, DeviceMonitor monitor, DeviceState state, List devices, DeviceRouter router) {
        super(context, sink, devices);
        this.monitor = monitor;
        this.state = state;
        this.router = router;
    }
}
