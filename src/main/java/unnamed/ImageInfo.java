/*
 * Exposes a frame's tag buffer, its timestamp and its rotation in degrees.
 */
package unnamed;

/* What is known about one camera frame. */
public interface ImageInfo {
    ImageBuffer buffer();

    long timestamp();

    int rotationDegrees();
}
