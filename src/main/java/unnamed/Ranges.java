package unnamed;

import java.util.List;

/* A range from lower to upper with the values it offers. */
public final class Ranges {
    public final long lower;
    public final long upper;
    public final List values;

    private Ranges(long lower, long upper, List values) {
        this.lower = lower;
        this.upper = upper;
        this.values = values;
    }

    public static Ranges of(long lower, long upper, List values) {
        return new Ranges(lower, upper, values);
    }
}
