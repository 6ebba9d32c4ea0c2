/*
 * Keeps no state; the kind passed to the constructor is not stored.
 */
package unnamed;

/* Receives a device manager's audio focus events. */
public final class DeviceEventSink {
    public DeviceEventSink(int kind) {
    }
}
