/*
 * Tracks a renderer's init flag and its output surfaces; configure succeeds only once per
 * instance.
 */
package unnamed;

import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.Map;

/* Draws a camera texture into output surfaces on its GL thread; it is set up once for a dynamic range. */
public class GlRenderer {
    /**
     * Volatile, so other threads see the value configure sets.
     */
    public volatile boolean initialized;
    public Thread glThread;
    /**
     * Registration order is kept; a null value marks a surface that has no drawing target.
     */
    public final Map outputSurfaces = new LinkedHashMap();

    public void configure(ResolutionKey key) {
        if (initialized) {
            throw new IllegalStateException("OpenGlRenderer is already initialized.");
        }
        initialized = true;
    }

    /* Unregistering drops the surface; otherwise it stays registered without a drawing target. */
    public void removeOutputSurface(Surface surface, boolean unregister) {
        if (unregister) {
            outputSurfaces.remove(surface);
        } else {
            outputSurfaces.put(surface, null);
        }
    }
}
