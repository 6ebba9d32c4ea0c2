/*
 * Exercises SmallSortedMap, which keeps up to sixteen entries in a sorted list and the rest in an
 * overflow map, comparing it with a TreeMap for equality, hashing, ordering and removal. Keys are
 * inserted as i * 7 % 20, which is a permutation of 0 to 19 because 7 and 20 share no factor, so
 * the list fills out of order. The second test covers the entry-set view and checks that setting
 * immutable makes every write path throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class SmallSortedMapTest {

    @Test
    public void keepsSixteenSortedEntriesThenOverflows() {
        SmallSortedMap map = SmallSortedMap.create();
        TreeMap<Integer, String> expected = new TreeMap<>();
        for (int i = 0; i < 20; i++) {
            int key = (i * 7) % 20;
            map.put(key, "v" + key);
            expected.put(key, "v" + key);
        }
        // Twenty keys leave 16 in the list and 4 in overflow; the later check on index 15 shows
        // the list holds the smallest keys, 0 to 15.
        assertEquals(16, map.entries.size());
        assertEquals(4, map.overflow.size());
        assertEquals(expected, map);
        assertEquals(expected.hashCode(), map.hashCode());
        // Replacing an existing key returns its previous value, "v17".
        assertEquals("v17", map.put(17, "w"));
        assertEquals("w", map.get(17));

        // Removing a list entry pulls the smallest overflow entry into the list.
        assertEquals("v3", map.remove(3));
        assertEquals(16, map.entries.size());
        // After key 3 is removed, the list holds 0 to 2 and 4 to 16, so index 15 is key 16, pulled
        // in from overflow.
        assertEquals("v16", ((Map.Entry) map.entries.get(15)).getValue());
        List<Object> keys = new ArrayList<>();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            keys.add(entry.getKey());
            // Even keys are removed through the iterator while iterating across both the list and
            // the overflow, yet all nineteen keys are visited in ascending order.
            if ((Integer) entry.getKey() % 2 == 0) {
                it.remove();
            }
        }
        expected.remove(3);
        assertEquals(new ArrayList<>(expected.keySet()), keys);
        // Only the odd keys remain, with 17 still carrying "w" from the earlier replacement.
        assertEquals("[1=v1, 5=v5, 7=v7, 9=v9, 11=v11, 13=v13, 15=v15, 17=w, 19=v19]", map.entrySet().toString());
    }

    @Test
    public void entrySetViewChecksValuesAndRefusesWritesOnceImmutable() {
        SmallSortedMap map = SmallSortedMap.create();
        map.put("a", 1);
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        assertTrue(map.entrySet().contains(new AbstractMap.SimpleEntry<>("a", 1)));
        // A matching key with a different value doesn't count as the same entry, so nothing is
        // removed.
        assertFalse(map.entrySet().remove(new AbstractMap.SimpleEntry<>("a", 2)));
        // Adding through the entry set inserts into the map itself.
        assertTrue(map.entrySet().add(new AbstractMap.SimpleEntry<>("b", 2)));
        assertEquals(2, map.get("b"));
        Iterator it = map.entrySet().iterator();
        it.next();
        map.immutable = true;
        for (Runnable write : new Runnable[] {() -> map.put("c", 3), () -> map.remove("a"), map::clear,
                () -> entry.setValue(5), it::remove}) {
            try {
                write.run();
                throw new AssertionError();
            } catch (UnsupportedOperationException expected) {
            }
        }
        assertEquals("{a=1, b=2}", map.toString());
    }
}
