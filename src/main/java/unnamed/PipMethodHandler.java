package unnamed;

import dev.telrorio.app.MainActivity;

import java.util.Map;

/*
 * dev.telrorio/calling_pip calls from Dart. Method names are our pick (the Dart side is not in this
 * tree): "update" (call state map, replies availability), "clear", "hostStopped" {systemEntry},
 * "enter" (enter PiP now).
 */
public final class PipMethodHandler implements MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall call, MethodResult2 result) {
        PipManager manager = PipManager.instance;
        switch (call.method) {
            case "update":
                try {
                    result.success(manager.updateCallState((Map) call.arguments));
                } catch (IllegalArgumentException e) {
                    result.error("PIP_INVALID_STATE", "Invalid call state", null);
                }
                break;
            case "clear":
                manager.clearCall();
                result.success(null);
                break;
            case "hostStopped":
                manager.onHostStopped(Boolean.TRUE.equals(call.argument("systemEntry")));
                result.success(null);
                break;
            case "enter":
                MainActivity host = PipManager.activity;
                if (host != null) {
                    manager.enterPip(host, true);
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }
}
