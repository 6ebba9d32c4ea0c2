package unnamed;

/* Holds the listener a registration call registers. */
public final class ListenerHolder {
    public ListenerHolder(Object listener) {
    }
}
