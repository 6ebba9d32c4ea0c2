/*
 * Stores the requested secure state, applies the window flag at once and replies null; every other
 * method is reported as not implemented.
 */
package unnamed;

/*
 * dev.telrorio/screen_capture: "setSecure" {enabled} turns FLAG_SECURE on or off for the host
 * window (kept on during PiP transitions regardless). The method name is our pick; the Dart side
 * is not in this tree.
 */
public final class ScreenCaptureHandler implements MethodCallHandler {
    public ScreenCaptureHandler(int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodCallResult result) {
        if ("setSecure".equals(call.method)) {
            // Only a Boolean true counts: a missing or null argument, or a non-Boolean such as the
            // string true, turns the request off.
            ScreenCapture.secureRequested = Boolean.TRUE.equals(call.argument("enabled"));
            ScreenCapture.applySecureFlag();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
