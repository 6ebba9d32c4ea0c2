/*
 * Ranges instances are made through the static factory of, which takes two long bounds and a list
 * of values.
 */
package unnamed;

import java.util.List;

/* A range from lower to upper with the values it offers. */
public final class Ranges {
    public static Ranges of(long lower, long upper, List values) {
        return new Ranges();
    }
}
