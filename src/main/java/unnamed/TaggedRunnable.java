/*
 * Calls one listener method chosen by kind: 9 calls onReleased and any other kind calls onStored,
 * so listener must match kind or the cast fails.
 */
package unnamed;

/* Calls a listener: kind 9 an audio track release, 11 a stored diagnostics event. */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object listener;

    public TaggedRunnable(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ((ReleaseListener) listener).onReleased();
        } else {
            ((StoreListener) listener).onStored();
        }
    }
}
