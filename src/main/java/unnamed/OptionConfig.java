/*
 * A lookup of configured option values keyed by CaptureParams id.
 */
package unnamed;

import java.util.Map;

/* Option values by option id. */
public final class OptionConfig {
    public final Map options;

    public OptionConfig(Map options) {
        this.options = options;
    }

    public Object retrieve(CaptureParams option, Object fallback) {
        // containsKey decides the result, so an id mapped to null returns null, not fallback.
        return options.containsKey(option.id) ? options.get(option.id) : fallback;
    }
}
