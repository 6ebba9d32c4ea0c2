/*
 * Keeps one shared raw map that starts empty; the private constructor prevents instances.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/* The video quirks of this device, by class; none is known here. */
public final class VideoQuirks {
    public static final Map QUIRKS = new HashMap();

    private VideoQuirks() {
    }
}
