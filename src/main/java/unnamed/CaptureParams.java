/*
 * Builds option ids from capture request keys by prefixing each key's name.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

/* A camera config option: its id, named after the capture request key it stands for. */
public final class CaptureParams {
    public final String id;

    public CaptureParams(String id) {
        this.id = id;
    }

    /**
     * e.g. a key named android.control.aeMode gives
     * camera2.captureRequest.option.android.control.aeMode.
     */
    public static CaptureParams createOption(CaptureRequest.Key key) {
        return new CaptureParams("camera2.captureRequest.option." + key.getName());
    }
}
