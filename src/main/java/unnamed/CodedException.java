/*
 * Unchecked; reason is also passed as the message, so getMessage() returns reason.
 */
package unnamed;

/* An error that carries its own code and reason for Dart. */
public final class CodedException extends RuntimeException {
    public final String code;
    public final String reason;

    public CodedException(String code, String reason) {
        super(reason);
        this.code = code;
        this.reason = reason;
    }
}
