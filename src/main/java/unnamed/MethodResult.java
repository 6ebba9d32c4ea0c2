package unnamed;

/* A reply to one method call from Dart; a reply that forwards keeps the one it forwards to in callback. */
public abstract class MethodResult implements MethodResult2 {
    public ImportCallback callback;
}
