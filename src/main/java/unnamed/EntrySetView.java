/*
 * Presents a SmallSortedMap's mappings as a Set by handing each operation to the map, so the set
 * is a live view. The iterator walks the map's entries list by index, then its overflow entries.
 * The overflow iterator is created only when first needed.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/* The entries of a SmallSortedMap in ascending key order: the list, then the overflow. */
public final class EntrySetView extends AbstractSet {
    public final SmallSortedMap map;

    public EntrySetView(SmallSortedMap map, int kind) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // Index of the last entry returned from the list; it keeps rising past the list size
            // once iteration has moved into the overflow entries.
            int pos = -1;
            boolean nextCalledBeforeRemove;
            Iterator overflowIterator;

            Iterator overflow() {
                if (overflowIterator == null) {
                    overflowIterator = map.getOverflowEntries().iterator();
                }
                return overflowIterator;
            }

            @Override
            public boolean hasNext() {
                return pos + 1 < map.entries.size() || overflow().hasNext();
            }

            @Override
            public Object next() {
                nextCalledBeforeRemove = true;
                return ++pos < map.entries.size() ? map.entries.get(pos) : overflow().next();
            }

            @Override
            public void remove() {
                if (!nextCalledBeforeRemove) {
                    throw new IllegalStateException("remove() was called before next()");
                }
                nextCalledBeforeRemove = false;
                map.checkMutable();
                if (pos < map.entries.size()) {
                    // Post-decrement so that, when the removal closes the gap in entries, the next
                    // call returns the entry now at the old index: after b is returned from [a, b,
                    // c], pos goes from 1 to 0 and next yields c.
                    map.removeEntryAt(pos--);
                } else {
                    overflow().remove();
                }
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        // An object that is not a Map.Entry throws ClassCastException instead of returning false.
        // containsKey is checked first, so an absent key is not confused with a key mapped to
        // null.
        Map.Entry entry = (Map.Entry) o;
        return map.containsKey(entry.getKey()) && Errors.areEqual(map.get(entry.getKey()), entry.getValue());
    }

    @Override
    public boolean add(Object o) {
        if (contains(o)) {
            return false;
        }
        map.put(((Map.Entry) o).getKey(), ((Map.Entry) o).getValue());
        return true;
    }

    @Override
    public boolean remove(Object o) {
        if (!contains(o)) {
            return false;
        }
        // Removes only when both key and value match, so an entry with a stale value returns false
        // and leaves the map unchanged.
        map.remove(((Map.Entry) o).getKey());
        return true;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
