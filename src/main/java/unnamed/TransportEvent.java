/*
 * Constructed from a transport name and a map of string metadata.
 */
package unnamed;

import java.util.Map;

public final class TransportEvent {
    public TransportEvent(String transportName, Map<String, String> metadata) {
    }
}
