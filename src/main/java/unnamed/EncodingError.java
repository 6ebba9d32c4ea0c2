/*
 * A checked exception that keeps a message and the underlying cause.
 */
package unnamed;

public final class EncodingError extends Exception {
    public EncodingError(String message, Throwable cause) {
        super(message, cause);
    }
}
