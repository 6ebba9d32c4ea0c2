/*
 * Carries one public, mutable field: the cameraInfo of this session.
 */
package unnamed;

/* An open camera. */
public class CameraSession {
    public CameraInfo cameraInfo;
}
