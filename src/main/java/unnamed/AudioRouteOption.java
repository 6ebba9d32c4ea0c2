/*
 * An immutable description of one route; the three fields are fixed at construction, and available
 * is also exposed through isAvailable.
 */
package unnamed;

/* An audio output for a call: id, type (speaker, earpiece, bluetooth, ...) and whether it can be used now. */
public final class AudioRouteOption {
    public final String id;
    public final String type;
    public final boolean available;

    public AudioRouteOption(String id, String type, boolean available) {
        this.id = id;
        this.type = type;
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
