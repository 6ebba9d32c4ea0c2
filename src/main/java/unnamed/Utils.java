/*
 * Offers a varargs method that accepts any ints and ignores them.
 */
package unnamed;

public final class Utils {
    /* Left from constants whose values nobody reads: does nothing. */
    public static void reserve(int... values) {
    }
}
