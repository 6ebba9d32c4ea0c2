package unnamed;

/* An encoder failure. */
public class EncodingError extends Exception {
    public EncodingError(String message, Throwable cause) {
        super(message, cause);
    }
}
