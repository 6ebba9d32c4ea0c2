/*
 * An immutable triple of floats fixed at construction; nothing here checks that x and y lie within
 * 0 to 1.
 */
package unnamed;

/* A metering point: x and y in the preview's normalized coordinates (0..1), and its size (value). */
public final class ExposureState {
    public final float x;
    public final float y;
    public final float value;

    public ExposureState(float x, float y, float value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }
}
