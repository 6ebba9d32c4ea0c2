/*
 * Tracks in-flight calls in one map shared by a root and its children; each child removes its own
 * source when its task completes.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/*
 * The calls still in flight, each source mapped to its success flag (results). A child built for
 * one source listens on its task and drops the source from the parent's map when the task ends.
 */
public final class CacheResult {
    public final Map results;
    public final CacheResult parent;
    public final TaskCompletionSource source;

    public CacheResult() {
        // Weak keys let a source that is referenced nowhere else drop out of the map, and the
        // synchronized wrapper serializes single calls across threads.
        this.results = Collections.synchronizedMap(new WeakHashMap());
        this.parent = null;
        this.source = null;
    }

    public CacheResult(CacheResult parent, TaskCompletionSource source) {
        // The child holds the same map object, so a removal through either one is seen by both.
        this.results = parent.results;
        this.parent = parent;
        this.source = source;
    }

    public void onComplete(Task task) {
        // Meant for a child only, because the root's parent is null.
        parent.results.remove(source);
    }
}
