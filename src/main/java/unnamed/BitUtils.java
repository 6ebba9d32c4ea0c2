/*
 * Static helpers for range checks, null-safe hashing, exact int conversion and clamping.
 */
package unnamed;

public final class BitUtils {
    private BitUtils() {
    }

    /* Checks a [from, to) range against size, with Kotlin's messages. */
    public static void checkRange(int from, int to, int size) {
        // Bounds are checked first. For example, from 2, to 5, size 4 throws
        // IndexOutOfBoundsException, while from 3, to 1, size 4 passes here and throws
        // IllegalArgumentException below.
        if (from < 0 || to > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + from + ", toIndex: " + to + ", size: " + size);
        }
        if (from > to) {
            throw new IllegalArgumentException("fromIndex: " + from + " > toIndex: " + to);
        }
    }

    /* Null-safe hash code. */
    public static int hash(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    /* A long that must fit in an int. */
    public static int toInt(long value) {
        // The cast keeps the low 32 bits, and comparing back to the long catches any change. For
        // example, 2147483648 becomes -2147483648 and throws.
        int result = (int) value;
        if (result != value) {
            throw new IllegalArgumentException("Out of range: " + value);
        }
        return result;
    }

    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        // For example, 5 in [0, 3] gives 3 and -1 gives 0. An empty range (min above max) throws
        // before any clamping.
        return value < min ? min : Math.min(value, max);
    }
}
