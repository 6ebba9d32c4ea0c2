package unnamed;

/* A model loader that serves the model itself through its source. */
public final class SimpleLoader implements MediaLoader {
    public final int kind;
    public final LoaderSource source;

    public SimpleLoader(int kind, LoaderSource source) {
        this.kind = kind;
        this.source = source;
    }
}
