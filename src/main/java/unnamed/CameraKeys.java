/*
 * Gives static access to camera characteristic keys; the private constructor keeps the class from
 * being instantiated.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraKeys {
    private CameraKeys() {
    }

    /* The settings overrides a camera supports (API 34). */
    public static CameraCharacteristics.Key settingsOverridesKey() {
        return CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
    }
}
