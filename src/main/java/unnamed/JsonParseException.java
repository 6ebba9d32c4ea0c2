/*
 * Unchecked exception carrying a message and the underlying cause of a parse failure.
 */
package unnamed;

public final class JsonParseException extends RuntimeException {
    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
