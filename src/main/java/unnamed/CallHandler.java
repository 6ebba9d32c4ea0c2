package unnamed;

/*
 * dev.telrorio/calling: the media-permission request is answered by the activity; every other call
 * from Dart runs as a native call on CallManager.scope (SuspendTask id 3).
 */
public final class CallHandler implements MethodCallHandler {
    public final int kind;

    public CallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult2 result) {
        if ("requestMediaPermissions".equals(call.method)) {
            CallManager.requestMediaPermissions((MethodResult) result, Boolean.TRUE.equals(call.argument("camera")));
            return;
        }
        Builders.launch(CallManager.scope, null, new SuspendTask(result, new NativeCallRequest(call.method, call.arguments), null, 3), 3);
    }
}
