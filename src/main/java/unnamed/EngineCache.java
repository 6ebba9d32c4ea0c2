/*
 * A process-wide holder: obtain passes the context to engines.initialize and returns whatever
 * EngineHolder that call yields.
 */
package unnamed;

import android.content.Context;

/* The one cached engine; obtain creates it on first use. */
public final class EngineCache {
    public static final EngineCache shared = new EngineCache();
    public final Uninitialized engines = new Uninitialized(0);

    public EngineHolder obtain(Context context) {
        return engines.initialize(context);
    }
}
