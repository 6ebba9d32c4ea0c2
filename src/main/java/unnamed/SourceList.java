/*
 * Keeps the one listener that every source's load events are sent to.
 */
package unnamed;

/* Media sources whose load events go to callback. */
public final class SourceList {
    public final SourceEventListener callback;

    public SourceList(SourceEventListener callback) {
        this.callback = callback;
    }
}
