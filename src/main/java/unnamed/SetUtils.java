/*
 * Small static helpers over collections; first and firstOrNull differ only on an empty list.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class SetUtils {
    private SetUtils() {
    }

    public static Set toSet(Collection items) {
        // Duplicates are dropped and first-seen order is kept, so [b, a, b] gives {b, a}.
        return new LinkedHashSet(items);
    }

    public static boolean contains(Collection items, Object item) {
        return items.contains(item);
    }

    public static Object first(List items) {
        if (items.isEmpty()) {
            // An empty list throws here instead of returning a value.
            throw new NoSuchElementException("List is empty.");
        }
        return items.get(0);
    }

    /**
     * A null return cannot tell an empty list from one whose first element is null.
     */
    public static Object firstOrNull(List items) {
        return items.isEmpty() ? null : items.get(0);
    }
}
