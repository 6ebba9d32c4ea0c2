/*
 * Unchecked exception carrying an error code, message and details; the message also goes to the
 * superclass, so getMessage returns it.
 */
package unnamed;

/* An error a call reports to Dart with its own code, message and details. */
public final class TaskException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public TaskException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
