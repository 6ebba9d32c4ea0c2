/*
 * Two constructors, and neither one copies its arguments.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/* The supported features of a camera and a size per quality; empty when none. */
public final class QueryResult {
    public final Set features;
    public final Map sizes;

    public QueryResult() {
        // The shared empty set and empty map from Collections are immutable, so adding to a
        // default result throws UnsupportedOperationException.
        this(Collections.emptySet(), Collections.emptyMap());
    }

    public QueryResult(Set features, Map sizes) {
        this.features = features;
        this.sizes = sizes;
    }
}
