/*
 * Sorted map that keeps up to 16 entries in a key-ordered list and the rest in a TreeMap overflow.
 * Lookups binary-search the list first and fall back to the overflow. An insert landing past
 * position 16 goes straight to the overflow, and a full list pushes its largest entry there. This
 * keeps every overflow key above every list key, which lets removeEntryAt refill the list from the
 * overflow's smallest entry. Keys must be Comparable, and setting immutable makes put, remove and
 * clear throw through checkMutable.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public static final int UNUSED_FLAG = 0;
    public volatile EntrySetView entrySetView;
    public List entries;
    public boolean immutable;
    public Map overflow;
    public Map descendingOverflow;

    /**
     * Starts with shared immutable empty collections; putEntry and getSortedOverflow swap in an
     * ArrayList and a TreeMap on the first write, detected with instanceof.
     */
    public static SmallSortedMap create() {
        SmallSortedMap smallSortedMap = new SmallSortedMap();
        smallSortedMap.entries = Collections.emptyList();
        smallSortedMap.overflow = Collections.emptyMap();
        smallSortedMap.descendingOverflow = Collections.emptyMap();
        return smallSortedMap;
    }

    /**
     * Returns the list index of the key, or -(insertion point + 1) when absent. The last entry is
     * checked first, so appending in ascending order costs one comparison. Example: with keys [2,
     * 5, 9] and key 7, 7 < 9; then mid 1 (5) moves low to 2, mid 2 (9) moves high to 1, and the
     * loop ends with low 2, giving -3.
     */
    public final int indexOf(Comparable comparable) {
        int size = this.entries.size();
        int high = size - 1;
        if (high >= 0) {
            int compareTo = comparable.compareTo(((SmallEntry) this.entries.get(high)).key);
            if (compareTo > 0) {
                return -(size + 1);
            }
            if (compareTo == 0) {
                return high;
            }
        }
        int low = 0;
        while (low <= high) {
            int mid = (low + high) / 2;
            int compareTo = comparable.compareTo(((SmallEntry) this.entries.get(mid)).key);
            if (compareTo < 0) {
                high = mid - 1;
            } else if (compareTo <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    public final Object putEntry(Comparable comparable, Object obj) {
        checkMutable();
        int indexOf = indexOf(comparable);
        if (indexOf >= 0) {
            return ((SmallEntry) this.entries.get(indexOf)).setValue(obj);
        }
        checkMutable();
        if (this.entries.isEmpty() && !(this.entries instanceof ArrayList)) {
            this.entries = new ArrayList(16);
        }
        // Decodes the insertion point, e.g. -3 becomes 2; a value of 16 can only occur when the
        // list is full and the key sorts after all of it.
        int i = -(indexOf + 1);
        if (i >= 16) {
            return getSortedOverflow().put(comparable, obj);
        }
        // Evicting index 15 keeps the list at 16 and moves its largest key into the overflow,
        // where it is still below every key already there.
        if (this.entries.size() == 16) {
            SmallEntry smallEntry = (SmallEntry) this.entries.remove(15);
            getSortedOverflow().put(smallEntry.key, smallEntry.value);
        }
        this.entries.add(i, new SmallEntry(this, comparable, obj));
        return null;
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final Map.Entry getEntry(int i) {
        return (Map.Entry) this.entries.get(i);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        if (!this.entries.isEmpty()) {
            this.entries.clear();
        }
        // Clearing in place keeps the TreeMap, so descendingOverflow stays a view of the same map.
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object obj) {
        // A non-Comparable key fails this cast with ClassCastException, and a null key fails in
        // compareTo.
        Comparable comparable = (Comparable) obj;
        return indexOf(comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    public final Set getOverflowEntries() {
        if (this.overflow.isEmpty()) {
            return Collections.emptySet();
        }
        return this.overflow.entrySet();
    }

    public final SortedMap getSortedOverflow() {
        checkMutable();
        // Replaces the initial empty map with a TreeMap once and derives descendingOverflow from
        // it, so both see the same entries.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySetView(this, 1);
        }
        return this.entrySetView;
    }

    @Override // java.util.AbstractMap, java.util.Map, java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallSortedMap)) {
            return super.equals(obj);
        }
        SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        // Equal totals split differently between list and overflow cannot be compared position by
        // position, so whole entry sets are compared instead.
        int listSize = this.entries.size();
        if (listSize != smallSortedMap.entries.size()) {
            return ((AbstractSet) entrySet()).equals(smallSortedMap.entrySet());
        }
        for (int i = 0; i < listSize; i++) {
            if (!getEntry(i).equals(smallSortedMap.getEntry(i))) {
                return false;
            }
        }
        // List entries have all matched, so any remaining entries live in the two overflows.
        if (listSize != size) {
            return this.overflow.equals(smallSortedMap.overflow);
        }
        return true;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int indexOf = indexOf(comparable);
        if (indexOf >= 0) {
            return ((SmallEntry) this.entries.get(indexOf)).value;
        }
        return this.overflow.get(comparable);
    }

    public final Object removeEntryAt(int i) {
        checkMutable();
        Object value = ((SmallEntry) this.entries.remove(i)).value;
        // Keeps the list at 16 while the overflow has entries; appending at the end keeps the
        // order because every overflow key exceeds every list key.
        if (!this.overflow.isEmpty()) {
            // move the smallest overflow entry into the array part
            Iterator it = getSortedOverflow().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            List list = this.entries;
            list.add(new SmallEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            it.remove();
        }
        return value;
    }

    @Override // java.util.AbstractMap, java.util.Map, java.lang.Object
    public final int hashCode() {
        // A Map's hashCode is defined as the sum of its entries' hashes, so the overflow's hash is
        // added as one term after the list entries are summed.
        int size = this.entries.size();
        int hash = 0;
        for (int i = 0; i < size; i++) {
            hash += ((SmallEntry) this.entries.get(i)).hashCode();
        }
        if (this.overflow.size() > 0) {
            return hash + this.overflow.hashCode();
        }
        return hash;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        return putEntry((Comparable) obj, obj2);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int indexOf = indexOf(comparable);
        if (indexOf >= 0) {
            return removeEntryAt(indexOf);
        }
        // Skips the lookup while the overflow is still empty.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.entries.size() + this.overflow.size();
    }
}
