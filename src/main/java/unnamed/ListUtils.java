/*
 * listOf wraps one element in an immutable single-element list. build hands back the very FlagSet
 * given, without copying it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    public static FlagSet createFlagSet() {
        return new FlagSet();
    }

    /* Ends building: the list is returned as it is. */
    public static FlagSet build(FlagSet builder) {
        return builder;
    }
}
