/*
 * Wraps one listener object, fixed at construction.
 */
package unnamed;

/* Stands for the listener a registration call registers. */
public final class ListenerHolder {
    public final Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
