/*
 * Turns a point into fractions of the preview size and passes size through unchanged: (540, 960)
 * on a 1080 by 1920 preview gives (0.5, 0.5).
 */
package unnamed;

/* Makes metering points from points of a preview of the given size. */
public final class ZoomCalculator {
    public final float width;
    public final float height;

    public ZoomCalculator(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public ExposureState compute(float x, float y, float size) {
        return new ExposureState(x / width, y / height, size);
    }
}
