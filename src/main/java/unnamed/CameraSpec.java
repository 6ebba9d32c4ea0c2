/*
 * Both states come back as Object, so callers must cast them.
 */
package unnamed;

/* A bound camera's observable states. */
public interface CameraSpec {
    Object getZoomState();

    Object getCameraState();
}
