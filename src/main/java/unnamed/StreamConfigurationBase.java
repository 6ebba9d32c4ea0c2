/*
 * Forwards output size, frame duration and format queries to the wrapped platform map unchanged,
 * except that formats come back boxed.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/* A camera's StreamConfigurationMap, answered as the platform answers. */
public class StreamConfigurationBase {
    public final StreamConfigurationMap map;

    public StreamConfigurationBase(int kind, Object map) {
        // The map argument must be a StreamConfigurationMap, or construction throws
        // ClassCastException.
        this.map = (StreamConfigurationMap) map;
    }

    public long getOutputMinFrameDuration(int format, Size size) {
        return map.getOutputMinFrameDuration(format, size);
    }

    public Size[] getOutputSizes(int format) {
        return map.getOutputSizes(format);
    }

    public Size[] getHighResolutionOutputSizes(int format) {
        return map.getHighResolutionOutputSizes(format);
    }

    public Integer[] getSupportedFormats() {
        int[] formats = map.getOutputFormats();
        if (formats == null) {
            return null;
        }
        // A null format array stays null, and an empty one gives an empty Integer array.
        Integer[] result = new Integer[formats.length];
        for (int i = 0; i < formats.length; i++) {
            result[i] = formats[i];
        }
        return result;
    }
}
