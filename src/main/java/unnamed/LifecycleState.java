/*
 * Ordinals rise from DESTROYED at 0 to RESUMED at 4, matching the order listed.
 */
package unnamed;

/* An activity's lifecycle states, in order. */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
