/*
 * An IllegalStateException carrying only the given message text.
 */
package unnamed;

/* A failed check. */
public final class CheckFailure extends IllegalStateException {
    public CheckFailure(String message, int code) {
        super(message);
    }
}
