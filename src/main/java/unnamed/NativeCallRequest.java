package unnamed;

/* One native call operation asked for by Dart on dev.telrorio/calling. */
public final class NativeCallRequest {
    public final String method;
    public final Object arguments;

    public NativeCallRequest(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
