package unnamed;

/* A transport backend, registered by name. */
public interface Backend {
}
