/*
 * Takes a kind number and a LoaderSource and implements MediaLoader.
 */
package unnamed;

/* A model loader that serves the model itself through its source. */
public final class SimpleLoader implements MediaLoader {
    public SimpleLoader(int kind, LoaderSource source) {
    }
}
