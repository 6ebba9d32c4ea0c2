package unnamed;

/* The dynamic range a renderer is set up for. */
public final class ResolutionKey {
}
