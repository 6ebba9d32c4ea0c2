/*
 * Map builders returning insertion-ordered LinkedHashMaps; mapOf presizes with mapCapacity, while
 * toMap and plus fill fresh maps.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /* A map of the pairs in order; a later duplicate key wins. */
    public static LinkedHashMap mapOf(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        putAll(map, pairs);
        return map;
    }

    public static LinkedHashMap toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object item : pairs) {
            Pair pair = (Pair) item;
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /**
     * Entries of other override those of map for equal keys; neither input is changed.
     */
    public static LinkedHashMap plus(Map map, Map other) {
        LinkedHashMap result = new LinkedHashMap(map);
        result.putAll(other);
        return result;
    }

    public static void putAll(Map map, Pair[] pairs) {
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }

    /* Kotlin's capacity for a hash map that holds n entries without rehashing. */
    public static int mapCapacity(int n) {
        // Small sizes get n + 1, e.g. 2 gives 3.
        if (n < 3) {
            return n + 1;
        }
        // n / 0.75 + 1 keeps n entries under the 0.75 load factor, e.g. 12 gives 17; from 2^30 on
        // the result is Integer.MAX_VALUE.
        return n < 1 << 30 ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
