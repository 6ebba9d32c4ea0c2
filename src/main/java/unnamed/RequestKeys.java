/*
 * Supplies the camera2 CONTROL_ZOOM_RATIO request key; the private constructor blocks instances.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

public final class RequestKeys {
    private RequestKeys() {
    }

    public static CaptureRequest.Key getZoomRatioKey() {
        return CaptureRequest.CONTROL_ZOOM_RATIO;
    }
}
