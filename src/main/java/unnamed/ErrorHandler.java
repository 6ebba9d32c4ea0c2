/*
 * Holds the Recorder that its calls act on; the reference is fixed at construction.
 */
package unnamed;

/* The recorder plugin's call handler; its calls act on player. */
public final class ErrorHandler {
    public final Recorder player;

    public ErrorHandler(Recorder player) {
        this.player = player;
    }
}
