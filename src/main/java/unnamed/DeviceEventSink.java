package unnamed;

/* Receives a device manager's audio focus events. */
public final class DeviceEventSink {
    public final int kind;

    public DeviceEventSink(int kind) {
        this.kind = kind;
    }
}
