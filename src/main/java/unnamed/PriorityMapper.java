/*
 * Turns a stored int back into a Priority by its ordinal; the private constructor blocks
 * instances.
 */
package unnamed;

public final class PriorityMapper {
    private PriorityMapper() {
    }

    /* The priority stored as value; an unknown value throws IllegalArgumentException. */
    public static Priority valueOf(int value) {
        Priority[] all = Priority.values();
        // Valid values run from 0 to the constant count minus 1, so 2 gives HIGHEST, while -1 or 3
        // throw.
        if (value < 0 || value >= all.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return all[value];
    }
}
