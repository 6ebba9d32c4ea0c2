/*
 * Binds to one SourceList, fixed at construction.
 */
package unnamed;

/* Forwards the load events of its source list. */
public final class LoadOwner {
    public final SourceList loader;

    public LoadOwner(SourceList loader) {
        this.loader = loader;
    }
}
