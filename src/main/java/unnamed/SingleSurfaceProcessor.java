package unnamed;

public final class SingleSurfaceProcessor {
    public final GlRenderer renderer = new GlRenderer();
    public volatile boolean released;
}
