/*
 * Passes only the device list to AudioDeviceManager; the context, logging flag and sink are
 * dropped.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class LegacyDeviceManager extends AudioDeviceManager {
    public LegacyDeviceManager(Context context, boolean loggingEnabled, DeviceEventSink sink, List devices) {
        super(devices);
    }
}
