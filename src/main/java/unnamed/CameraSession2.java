package unnamed;

/* The capture request options set on a camera. */
public final class CameraSession2 {
    public final OptionConfig config;

    public CameraSession2(OptionConfig config) {
        this.config = config;
    }
}
