package unnamed;

/* Where a SimpleLoader's data comes from; kind names the source. */
public final class LoaderSource {
    public final int kind;

    public LoaderSource(int kind) {
        this.kind = kind;
    }
}
