/*
 * Answers CameraCharacteristicsReader lookups straight from the CameraCharacteristics it was built
 * with. It also keeps a features set that starts empty, and lists output sizes per image format.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/* A camera's static description, read from its CameraCharacteristics, and the features it supports. */
public class CameraInfo implements CameraCharacteristicsReader {
    public final CameraCharacteristics characteristics;
    public final Set features = new LinkedHashSet();

    public CameraInfo(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @Override
    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }

    public Set capabilities() {
        // Returns the same set, not a copy, so whatever a caller adds is kept here.
        return features;
    }

    /* The output sizes for an image format; none when the camera lists no stream configuration. */
    public List outputSizes(int format) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // A format the map does not list gives a null array, so it also yields the empty list.
        Size[] sizes = map == null ? null : map.getOutputSizes(format);
        // Arrays.asList is backed by the array, so the returned list has a fixed size.
        return sizes == null ? Collections.emptyList() : Arrays.asList(sizes);
    }
}
