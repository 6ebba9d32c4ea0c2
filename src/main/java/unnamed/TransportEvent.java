package unnamed;

import java.util.Map;

public final class TransportEvent {
    public final String transportName;
    public final Map<String, String> metadata;

    public TransportEvent(String transportName, Map<String, String> metadata) {
        this.transportName = transportName;
        this.metadata = metadata;
    }
}
