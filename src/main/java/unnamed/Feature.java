package unnamed;

/* A named feature. */
public final class Feature {
    public final String name;

    public Feature(String name) {
        this.name = name;
    }
}
