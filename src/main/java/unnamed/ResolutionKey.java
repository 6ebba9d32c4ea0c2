package unnamed;

/* The dynamic range a renderer is set up for. */
public final class ResolutionKey {
    public final int encoding;
    public final int bitDepth;

    public ResolutionKey(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }
}
