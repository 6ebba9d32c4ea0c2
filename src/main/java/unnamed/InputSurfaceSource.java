package unnamed;

/* A source of an encoder's input surface. */
public interface InputSurfaceSource {
}
