/*
 * Two helpers that always throw, one an IndexOutOfBoundsException and one an
 * IllegalStateException, each with the given message.
 */
package unnamed;

public final class Failures {
    private Failures() {
    }

    public static void indexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
