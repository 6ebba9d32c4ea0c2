/*
 * A single callback that takes a raw List of devices, so element types are not checked at compile
 * time.
 */
package unnamed;

import java.util.List;

public interface DeviceListener {
    void onDevicesChanged(List devices);
}
