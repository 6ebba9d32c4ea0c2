/*
 * Static helpers for equality and for turning failures into exceptions. areEqual treats two nulls
 * as equal and otherwise defers to first.equals, so areEqual(null, "a") is false. report wraps the
 * given throwable as the cause of an IllegalStateException.
 */
package unnamed;

public final class Errors {
    private Errors() {
    }

    /* Null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /* A failed requirement: always throws. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /* A failure the caller can't go on from: always throws. */
    public static void report(Throwable error) {
        throw new IllegalStateException(error);
    }
}
