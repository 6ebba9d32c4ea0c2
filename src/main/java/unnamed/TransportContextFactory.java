/*
 * Immutable holder of backend name, extras and priority. The one-argument constructor gives null
 * extras and DEFAULT priority, and builder() presets DEFAULT, so a built context that never sets a
 * priority matches it.
 */
package unnamed;

/* Where events go: the backend's name, its extras and the priority. */
public final class TransportContextFactory {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContextFactory(String backendName) {
        this(backendName, null, Priority.DEFAULT);
    }

    public TransportContextFactory(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static TransportContextBuilder builder() {
        TransportContextBuilder builder = new TransportContextBuilder();
        builder.priority = Priority.DEFAULT;
        return builder;
    }
}
