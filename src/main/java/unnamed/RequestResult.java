package unnamed;

/* The pending outcome of a capture request change. */
public interface RequestResult {
}
