/*
 * An Exception carrying only a message; DeliveryTask passes it along with a delivered result.
 */
package unnamed;

/* The error a result is delivered with. */
public class ErrorInfo extends Exception {
    public ErrorInfo(String message) {
        super(message);
    }
}
