/*
 * report throws IllegalArgumentException with the given message, and logger is a plain mutable
 * field set by the owner.
 */
package unnamed;

public final class ErrorReporter {
    /* Reports malformed input: always throws. */
    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    /* Where reported errors go. */
    public ErrorLog logger;
}
