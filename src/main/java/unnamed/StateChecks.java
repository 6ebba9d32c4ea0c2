/*
 * Guards that throw IllegalStateException when a condition is false, with the given message or
 * none; a true condition does nothing.
 */
package unnamed;

public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
