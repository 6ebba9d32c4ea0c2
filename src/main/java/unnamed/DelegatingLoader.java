package unnamed;

/* Loads through the wrapped loader; kind tells which source type it serves. */
public final class DelegatingLoader implements MediaLoader {
    public final MediaLoader delegate;
    public final int kind;

    public DelegatingLoader(MediaLoader delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }
}
