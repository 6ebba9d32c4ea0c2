package unnamed;

/* The GL renderer behind a surface processor; it is set up once for a dynamic range. */
public final class GlRenderer {
    public boolean initialized;
    public ResolutionKey key;

    public void configure(ResolutionKey key) {
        if (initialized) {
            throw new IllegalStateException("OpenGlRenderer is already initialized.");
        }
        this.key = key;
        initialized = true;
    }
}
