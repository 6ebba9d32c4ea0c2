/*
 * Keeps the URL loader it delegates to, fixed at construction.
 */
package unnamed;

/* Loads a model as an InputStream through a WebUrl loader. */
public final class StreamLoader implements MediaLoader {
    public final MediaLoader urlLoader;

    public StreamLoader(MediaLoader urlLoader) {
        this.urlLoader = urlLoader;
    }
}
