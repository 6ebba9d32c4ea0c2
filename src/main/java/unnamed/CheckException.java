/*
 * Unchecked, so it passes through methods without throws clauses.
 */
package unnamed;

/* An operation stopped before it ran. */
public final class CheckException extends RuntimeException {
    public CheckException(String message) {
        super(message);
    }
}
