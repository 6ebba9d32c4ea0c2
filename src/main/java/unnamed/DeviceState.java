package unnamed;

/* The audio mode and speaker state a device manager applies. */
public final class DeviceState {
    public final int mode;
    public final boolean speakerOn;

    public DeviceState(int mode, boolean speakerOn) {
        this.mode = mode;
        this.speakerOn = speakerOn;
    }
}
