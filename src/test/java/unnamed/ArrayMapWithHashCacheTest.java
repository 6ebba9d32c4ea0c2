/*
 * Tests that ArrayMapWithHashCache's cached hash, the sum over entries of key hash XOR value hash,
 * is brought up to date after every kind of change: put over an existing key, setValueAt, putAll,
 * removeAt and clear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.collection.SimpleArrayMap;
import org.junit.Test;

public class ArrayMapWithHashCacheTest {

    @Test
    public void everyMutationResetsTheCachedHash() {
        ArrayMapWithHashCache map = new ArrayMapWithHashCache(4);
        map.put("a", 1);
        assertEquals("a".hashCode() ^ 1, map.hashCode());
        // Reading cachedHashCode directly shows that hashCode stores the value it computed.
        assertEquals("a".hashCode() ^ 1, map.cachedHashCode);
        map.put("a", 2);
        assertEquals("a".hashCode() ^ 2, map.hashCode());
        map.setValueAt(0, 3);
        assertEquals("a".hashCode() ^ 3, map.hashCode());
        SimpleArrayMap other = new SimpleArrayMap();
        other.put("b", 4);
        map.putAll(other);
        assertEquals(("a".hashCode() ^ 3) + ("b".hashCode() ^ 4), map.hashCode());
        assertEquals(3, map.removeAt(map.indexOfKey("a")));
        assertEquals("b".hashCode() ^ 4, map.hashCode());
        map.clear();
        // After clear the field is already 0 before hashCode is called again.
        assertEquals(0, map.cachedHashCode);
        assertEquals(0, map.hashCode());
    }
}
