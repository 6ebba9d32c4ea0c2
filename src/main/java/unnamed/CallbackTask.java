/*
 * A Runnable that calls onEncodeStart on its listener when run. kind is not stored, so run always
 * does this.
 */
package unnamed;

/* Kind 1 tells a listener its encoder started. */
public final class CallbackTask implements Runnable {
    public final EncodingListener listener;

    public CallbackTask(EncodingListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onEncodeStart();
    }
}
