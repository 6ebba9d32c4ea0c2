/*
 * One shared instance holds the quirks list; callers add to the list directly and read from it
 * with get.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/* The device quirks in force; a quirk is looked up by its class. */
public final class QuirksRegistry {
    private static final QuirksRegistry INSTANCE = new QuirksRegistry();

    /**
     * Copy-on-write lets get iterate while other threads add quirks, with no
     * ConcurrentModificationException.
     */
    public final List quirks = new CopyOnWriteArrayList();

    public static QuirksRegistry getInstance() {
        return INSTANCE;
    }

    public Object get(Class type) {
        for (Object quirk : quirks) {
            // isInstance also matches subclasses; the first match in list order wins, and null
            // means there is no match.
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
