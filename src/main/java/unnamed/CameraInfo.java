package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/* A camera's static description, read from its CameraCharacteristics. */
public class CameraInfo implements CameraCharacteristicsReader {
    public final CameraCharacteristics characteristics;

    public CameraInfo(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    @Override
    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
