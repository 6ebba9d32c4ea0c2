/*
 * Wraps Enum.ordinal; a null value throws NullPointerException.
 */
package unnamed;

public final class EnumUtils {
    private EnumUtils() {
    }

    public static int ordinal(Enum value) {
        return value.ordinal();
    }
}
