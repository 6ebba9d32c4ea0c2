/*
 * Tracks available camera ids from CameraManager availability callbacks, in the order they became
 * available.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import java.util.LinkedHashSet;
import java.util.Set;

/* Keeps the ids of the cameras that are available now. */
public final class CameraCallback extends CameraManager.AvailabilityCallback {
    /**
     * LinkedHashSet keeps first-seen order; a camera that goes away and comes back moves to the
     * end.
     */
    public final Set<String> available = new LinkedHashSet<>();

    @Override
    public void onCameraAvailable(String cameraId) {
        available.add(cameraId);
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        available.remove(cameraId);
    }
}
