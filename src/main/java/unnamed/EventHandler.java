/*
 * Takes a kind at construction but keeps no state.
 */
package unnamed;

public final class EventHandler {
    public EventHandler(int kind) {
    }
}
