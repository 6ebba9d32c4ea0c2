package unnamed;

/* Borrowed minimal copy (owner hE, CallTasks.kt): a call operation from Dart, its method and arguments. */
public final class NativeCallRequest {
    public final String method;
    public final Object arguments;

    public NativeCallRequest(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
