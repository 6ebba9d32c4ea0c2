/*
 * Pairs a camera id with the CameraInfo read for it, so both travel as one value.
 */
package unnamed;

public final class CameraQuery {
    public final String cameraId;
    public final CameraInfo info;

    public CameraQuery(String cameraId, CameraInfo info) {
        this.cameraId = cameraId;
        this.info = info;
    }
}
