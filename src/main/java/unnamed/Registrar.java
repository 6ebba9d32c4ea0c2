/*
 * Adds register, which takes an AutoInitCallback, on top of what Subscriber already requires.
 */
package unnamed;

/* Delivers data-collection default changes to the auto-init callback. */
public interface Registrar extends Subscriber {
    void register(AutoInitCallback callback);
}
