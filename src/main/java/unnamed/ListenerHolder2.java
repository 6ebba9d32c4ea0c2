package unnamed;

public final class ListenerHolder2 {
    public final Object listener;

    public ListenerHolder2(Object listener) {
        this.listener = listener;
    }
}
