/*
 * Maps camera ids to SizeFilter objects in one static HashMap; lookup gives null for an id with no
 * filter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/* The size filter of each camera, by id. */
public final class CameraRegistry {
    public static final Map<String, SizeFilter> filters = new HashMap<>();

    private CameraRegistry() {
    }

    public static SizeFilter lookup(String cameraId) {
        return filters.get(cameraId);
    }
}
