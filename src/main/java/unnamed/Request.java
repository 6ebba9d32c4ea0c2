package unnamed;

/* A request a SuspendHandler answers. */
public interface Request {
}
