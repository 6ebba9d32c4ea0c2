/*
 * Wraps another MediaLoader; only the delegate is kept, and the kind argument is not stored.
 */
package unnamed;

/* Loads through the wrapped loader; kind tells which source type it serves. */
public final class DelegatingLoader implements MediaLoader {
    public final MediaLoader delegate;

    public DelegatingLoader(MediaLoader delegate, int kind) {
        this.delegate = delegate;
    }
}
