/*
 * Two static helpers built on Arrays.asList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /* A fixed-size list over the given elements. */
    public static List asList(Object... elements) {
        // The list is backed by elements, so set writes into the array and add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(elements);
    }

    /* A new mutable list with the given elements. */
    public static ArrayList toArrayList(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }
}
