package unnamed;

/* A plugin registered on an engine, found by its class in the engine's plugin host. */
public interface EnginePlugin {
}
