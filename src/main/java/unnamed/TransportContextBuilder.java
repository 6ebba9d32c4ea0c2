/*
 * Collects fields for a TransportContextFactory; build requires backendName and passes extras and
 * priority as set, so a builder made with new keeps a null priority.
 */
package unnamed;

public final class TransportContextBuilder {
    public String backendName;
    public Priority priority;
    public byte[] extras;

    public TransportContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public TransportContextFactory build() {
        if (backendName == null) {
            throw new IllegalStateException("Missing required properties: backendName");
        }
        return new TransportContextFactory(backendName, extras, priority);
    }
}
