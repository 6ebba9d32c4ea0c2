package unnamed;

/* A metering point: its position and its value. */
public final class ExposureState {
    public float x;
    public float y;
    public float value;
}
