package unnamed;

/* A call operation asked for by Dart: an action (accept, decline, end) on a call. */
public final class NativeCallRequest {
    public final String callId;
    public final String action;

    public NativeCallRequest(String callId, String action) {
        this.callId = callId;
        this.action = action;
    }
}
