/*
 * Holds output surfaces in insertion order, a GL renderer, and a released flag that is volatile so
 * other threads see its changes.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/* Renders two camera streams into its output surfaces, keyed by OutputTarget. */
public class PairedSurfaceProcessor {
    public final Map outputSurfaces = new LinkedHashMap();
    public GlRenderer renderer = new GlRenderer();
    public volatile boolean released;
}
