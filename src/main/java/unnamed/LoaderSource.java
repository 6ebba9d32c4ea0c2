/*
 * The kind argument isn't stored, so instances carry no state.
 */
package unnamed;

/* Where a SimpleLoader's data comes from; kind names the source. */
public final class LoaderSource {
    public LoaderSource(int kind) {
    }
}
