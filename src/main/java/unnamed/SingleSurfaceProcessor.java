/*
 * outputSurfaces keeps insertion order, and released is volatile, so a release on one thread is
 * seen by the others.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/* Renders one camera stream into its output surfaces, keyed by OutputTarget. */
public class SingleSurfaceProcessor {
    public final Map outputSurfaces = new LinkedHashMap();
    public GlRenderer renderer = new GlRenderer();
    public volatile boolean released;
}
