/*
 * Adds or removes an AuthController as an observer of the activity's lifecycle.
 */
package unnamed;

/* The activity's lifecycle, when the host exposes it. */
public interface LifecycleRegistrar {
    void register(AuthController observer);

    void unregister(AuthController observer);
}
