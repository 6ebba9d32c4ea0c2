/*
 * groups is a LinkedHashMap, so iteration keeps insertion order; it starts empty and is filled by
 * callers.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/* A feature's size groups: each maps a camera id to the sizes it lists. */
public final class FeatureEntry {
    public final Map groups = new LinkedHashMap();
}
