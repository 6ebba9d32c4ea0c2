/*
 * isSupported scans the camera's advertised settings overrides for the zoom override, and
 * addSettingsOverride writes that override into a request parameter map.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import java.util.Map;

/* The zoom settings override of API 34, which applies a zoom change sooner. */
public final class SettingsOverrideCompat {
    private SettingsOverrideCompat() {
    }

    public static boolean isSupported(CameraInfo cameraInfo) {
        int[] overrides = (int[]) cameraInfo.get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES);
        // A camera that does not report the key gives null, which counts as unsupported, and so
        // does an array without the zoom value.
        if (overrides != null) {
            for (int override : overrides) {
                if (override == CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void addSettingsOverride(Map map) {
        // Changes the caller's map in place, replacing any value already stored under
        // CONTROL_SETTINGS_OVERRIDE.
        map.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM);
    }
}
