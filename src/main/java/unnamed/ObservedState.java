/*
 * A two-valued state passed to observers, as NotifyTask does.
 */
package unnamed;

public enum ObservedState {
    ACTIVE, INACTIVE
}
