/*
 * Carries a raw List of devices; the reference is stored as given.
 */
package unnamed;

import java.util.List;

public final class DeviceRequest {
    public final List devices;

    public DeviceRequest(List devices) {
        this.devices = devices;
    }
}
