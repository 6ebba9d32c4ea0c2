/*
 * Wraps the system CameraManager so it can be passed along as one object.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraHolder {
    public final CameraManager manager;

    public CameraHolder(CameraManager manager) {
        this.manager = manager;
    }
}
