package unnamed;

/* A handle to a source. */
public class Handle {
}
