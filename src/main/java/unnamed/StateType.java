/*
 * Tells camera state apart from zoom state in observed-state requests.
 */
package unnamed;

/* What an observed state holds. */
public enum StateType {
    CAMERA_STATE,
    ZOOM_STATE
}
