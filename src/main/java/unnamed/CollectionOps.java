/*
 * Set and collection helpers built on plain iteration.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionOps {
    private CollectionOps() {
    }

    /* The elements of first that other holds too, in first's order. */
    public static Set intersect(Iterable first, Collection other) {
        // The LinkedHashSet drops duplicates and keeps first-seen order, e.g. first [3,1,3,2] with
        // other {2,3} gives [3, 2].
        Set result = new LinkedHashSet();
        toCollection(first, result);
        result.retainAll(other);
        return result;
    }

    public static Collection toCollection(Iterable items, Collection target) {
        for (Object item : items) {
            target.add(item);
        }
        return target;
    }
}
