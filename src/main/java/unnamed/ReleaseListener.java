/*
 * A single callback, onReleased, with no arguments and no result.
 */
package unnamed;

public interface ReleaseListener {
    void onReleased();
}
