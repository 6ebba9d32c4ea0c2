package unnamed;

/* The reply a channel hands to a method-call handler. */
public abstract class ImportCallback extends MethodResult {
}
