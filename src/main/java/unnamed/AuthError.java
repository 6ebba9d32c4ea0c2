/*
 * An immutable result value holding the ErrorCode of one finished call.
 */
package unnamed;

/* The outcome of an authenticate call: a code (SUCCESS or why not). */
public final class AuthError {
    public final ErrorCode code;

    public AuthError(ErrorCode code, String message) {
        this.code = code;
    }
}
