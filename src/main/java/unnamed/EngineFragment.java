/*
 * Pairs a fragment with a Delegate that manages the engine. attach takes the host's engine or
 * builds one, then lets the host configure it; detach hands it back to the host for cleanup.
 * attach must run before detach, or cleanup receives a null engine. A second attach replaces
 * engine without cleaning up the previous one.
 */
package unnamed;

/* The fragment that shows the engine; its delegate gets the engine from the host activity. */
public final class EngineFragment {
    public final Delegate delegate;

    public EngineFragment(FragmentActivityBase host) {
        this.delegate = new Delegate(host);
    }

    public static final class Delegate {
        public final FragmentActivityBase host;
        public EngineHolder engine;
        // True when the host supplied the engine, so its plugins are already registered.
        public boolean engineFromHost;

        public Delegate(FragmentActivityBase host) {
            this.host = host;
        }

        /* The host's engine, or a new one, configured by the host. */
        public void attach() {
            engine = host.provideFlutterEngine(host);
            engineFromHost = engine != null;
            if (engine == null) {
                engine = new EngineHolder(host.getApplicationContext(), null);
            }
            // Runs for a host engine and a new engine alike; engineFromHost is the only record of
            // which one it was.
            host.configureFlutterEngine(engine);
        }

        public void detach() {
            host.cleanUpFlutterEngine(engine);
        }
    }
}
