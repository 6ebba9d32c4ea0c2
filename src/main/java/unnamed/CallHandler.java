/*
 * Routes method calls from the two Dart channels. Kind 11 goes to PipManager and is answered
 * inline. On the other channel, the media-permission request goes to CallManager, which may hold
 * the reply until the prompt is answered. Every other method is wrapped in a NativeCallRequest and
 * launched on CallManager.scope together with the result object, so its reply comes from the
 * launched task rather than from here.
 */
package unnamed;

import dev.telrorio.app.MainActivity;

import java.util.Map;

/*
 * Kind 10, dev.telrorio/calling: the media-permission request is answered by the activity; every
 * other call from Dart runs as a native call on CallManager.scope (SuspendTask id 3): "calls",
 * "setIdentity" {userId, deviceId, deviceKey}, "readDiagnostics" {callId?}, "removeDiagnostics"
 * {ids}, "accept", "decline" and "end" {callId} (CallManager.callNative).
 * Kind 11, dev.telrorio/calling_pip. Its method names are our pick (the Dart side is not in this
 * tree): "update" (call state map, replies availability), "clear", "hostStopped" {systemEntry},
 * "enter" (enter PiP now).
 */
public final class CallHandler implements MethodCallHandler {
    public final int kind;

    public CallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodCallResult result) {
        // Kind is checked first, so the PiP channel never reaches the permission or native
        // branches, even for a method named requestMediaPermissions.
        if (kind == 11) {
            onPipCall(call, result);
            return;
        }
        if ("requestMediaPermissions".equals(call.method)) {
            // A missing or non-boolean camera argument counts as false, so only the microphone is
            // asked for.
            CallManager.requestMediaPermissions((MethodResult) result, Boolean.TRUE.equals(call.argument("camera")));
            return;
        }
        // result is handed to the SuspendTask along with the request, so nothing is answered on
        // this thread.
        Builders.launch(CallManager.scope, null, new SuspendTask(result, new NativeCallRequest(call.method, call.arguments), null, 3), 3);
    }

    private static void onPipCall(MethodCall call, MethodCallResult result) {
        PipManager manager = PipManager.instance;
        switch (call.method) {
            case "update":
                try {
                    // The value updateCallState returns is the reply. Only an
                    // IllegalArgumentException from it is turned into the PIP_INVALID_STATE error.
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
                // systemEntry is true only for a Boolean true argument; if it is absent, it is
                // false.
                manager.onHostStopped(Boolean.TRUE.equals(call.argument("systemEntry")));
                result.success(null);
                break;
            case "enter":
                // With no host activity held by PipManager, enter does nothing but still replies
                // success.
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
