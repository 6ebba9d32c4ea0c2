/*
 * An AudioDeviceManager subclass for newer devices; its constructor passes the device list on to
 * the superclass.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/* The device manager of API 31 and up: routes through communication devices. */
public final class ModernDeviceManager extends AudioDeviceManager {
    public ModernDeviceManager(Context context, DeviceEventSink sink, DeviceMonitor monitor, DeviceState state, List devices, DeviceRouter router) {
        super(devices);
    }
}
