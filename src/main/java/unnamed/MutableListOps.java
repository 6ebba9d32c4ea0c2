/*
 * A static helper that filters a list in place, using a CallbackAdapter as the test.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class MutableListOps {
    private MutableListOps() {
    }

    /* Removes the elements the predicate matches; true when any was removed. */
    public static boolean removeAll(List list, CallbackAdapter predicate) {
        boolean removed = false;
        // Removing through the iterator avoids ConcurrentModificationException; an unmodifiable
        // list throws on its first match.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
