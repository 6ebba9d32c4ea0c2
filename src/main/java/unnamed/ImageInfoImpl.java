/*
 * Immutable ImageInfo returning exactly the buffer, timestamp and rotation given at construction.
 * The transform matrix and sourceRotation are accepted but dropped, so rotationDegrees never
 * reflects sourceRotation.
 */
package unnamed;

import android.graphics.Matrix;

/* Fixed frame info: buffer, timestamp and rotation. */
public final class ImageInfoImpl implements ImageInfo {
    public final ImageBuffer buffer;
    public final long timestamp;
    public final int rotation;

    public ImageInfoImpl(ImageBuffer buffer, long timestamp, int rotation, Matrix transform, int sourceRotation) {
        this.buffer = buffer;
        this.timestamp = timestamp;
        this.rotation = rotation;
    }

    @Override
    public ImageBuffer buffer() {
        return buffer;
    }

    @Override
    public long timestamp() {
        return timestamp;
    }

    @Override
    public int rotationDegrees() {
        return rotation;
    }
}
