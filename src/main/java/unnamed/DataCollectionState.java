/*
 * A single mutable flag set at construction; locking is left to callers.
 */
package unnamed;

/* The app-wide data-collection default; read and written under its own lock. */
public final class DataCollectionState {
    public boolean enabled;

    public DataCollectionState(boolean enabled) {
        this.enabled = enabled;
    }
}
