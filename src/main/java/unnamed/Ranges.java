package unnamed;

import java.util.List;

/* A range from lower to upper with the values it offers. */
public final class Ranges {
    private Ranges(long lower, long upper, List values) {
    }

    public static Ranges of(long lower, long upper, List values) {
        return new Ranges(lower, upper, values);
    }
}
