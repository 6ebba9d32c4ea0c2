package unnamed;

/* Dart's calls on dev.telrorio/sms_consent (kind 2); their method names are not in this tree. */
public final class ConsentHandler implements MethodCallHandler {
    public ConsentHandler(int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult2 result) {
        result.notImplemented();
    }
}
