/*
 * One method that turns an ExposureState and an int into a PointF.
 */
package unnamed;

import android.graphics.PointF;

/* Maps a state to a point; the int is the caller's orientation or index. */
public interface PointMapper {
    PointF toPoint(ExposureState exposureState, int i);
}
