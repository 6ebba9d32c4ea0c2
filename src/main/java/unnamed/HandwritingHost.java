/*
 * Holds the controller that handwriting calls go through; it is unset here.
 */
package unnamed;

/* A text field's host that starts stylus handwriting through its controller. */
public class HandwritingHost {
    public CameraZoomController controller;
}
