package unnamed;

public final class ListHolder {
    public final Invoker source;

    public ListHolder(Invoker source) {
        this.source = source;
    }
}
