/*
 * checkArgument throws an IllegalArgumentException with no message when given false, and does
 * nothing otherwise.
 */
package unnamed;

public final class Preconditions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
