package unnamed;

/* Stands for the listener a registration call registers. */
public final class ListenerHolder {
    public ListenerHolder(Object listener) {
    }
}
