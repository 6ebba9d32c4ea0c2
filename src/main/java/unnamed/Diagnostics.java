/*
 * Offers two static helpers: error turns a message into an IllegalStateException, while logUnknown
 * only logs and returns.
 */
package unnamed;

/* Reports a broken invariant of a caller: always throws. */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    /* A value the caller does not know: logged, and the caller goes on. */
    public static void logUnknown(String value) {
        // Logged under the tag "Diagnostics"; a null value prints as "null" through string
        // concatenation.
        Logging.warn("Diagnostics", "Unknown value: " + value, null);
    }
}
