/*
 * lazyOf wraps a map that already exists, so the value is ready from class load and every access
 * returns that same LinkedHashMap.
 */
package unnamed;

import java.util.LinkedHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

/* Each feature's entry: the sizes listed per camera in each group. */
public final class FeatureTable {
    public static final Lazy table = LazyKt.lazyOf(new LinkedHashMap());

    private FeatureTable() {
    }
}
