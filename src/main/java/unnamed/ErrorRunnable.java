/*
 * Wraps an error reply in a Runnable: run sends the stored code with a null message and null
 * details, and the kind argument is not kept.
 */
package unnamed;

/* Replies to Dart with an error code and no message (kind 10: a media import failure). */
public final class ErrorRunnable implements Runnable {
    public final ImportCallback callback;
    public final String code;

    public ErrorRunnable(int kind, ImportCallback callback, String code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        callback.error(code, null, null);
    }
}
