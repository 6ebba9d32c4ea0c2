package unnamed;

/* dev.telrorio/calling: each call from Dart runs as a native call on CallManager.scope (SuspendTask id 3). */
public final class CallHandler implements MethodCallHandler {
    public final int kind;

    public CallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult2 result) {
        Builders.launch(CallManager.scope, null, new SuspendTask(result, new NativeCallRequest(call.method, call.arguments), null, 3), 3);
    }
}
