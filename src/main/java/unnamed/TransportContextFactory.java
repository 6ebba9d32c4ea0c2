package unnamed;

/* Where events go: the backend's name. */
public final class TransportContextFactory {
    public final String backendName;

    public TransportContextFactory(String backendName) {
        this.backendName = backendName;
    }
}
