package unnamed;

/* The reply object a channel hands to its handlers. */
public abstract class ImportCallback extends MethodResult {
}
