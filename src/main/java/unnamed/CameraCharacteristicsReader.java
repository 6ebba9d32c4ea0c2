/*
 * Lets code read a camera characteristic by key without holding the CameraCharacteristics itself.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/* Reads a camera's characteristics by key. */
public interface CameraCharacteristicsReader {
    Object get(CameraCharacteristics.Key key);
}
