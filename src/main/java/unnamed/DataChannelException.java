/*
 * Copies the cause's message; a null cause throws NullPointerException here.
 */
package unnamed;

public final class DataChannelException extends ApiException {
    public DataChannelException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
