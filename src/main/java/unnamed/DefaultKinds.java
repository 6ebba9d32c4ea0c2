/*
 * Holds two fixed permission kind lists shared by every caller.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/* The permission kinds the Dart side asks about; EMPTY_LIST is a kind with nothing to prompt for. */
public final class DefaultKinds {
    /**
     * Built with Arrays.asList, so its six names can be replaced in place but none can be added or
     * removed; EMPTY_LIST rejects any change.
     */
    public static final List<String> LIST =
            Arrays.asList("camera", "microphone", "contacts", "location", "photos", "notifications");
    public static final List<String> EMPTY_LIST = Collections.emptyList();

    private DefaultKinds() {
    }
}
