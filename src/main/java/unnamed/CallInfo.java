package unnamed;

/* Borrowed minimal copy (hB owns CallInfo): a call known to this device. */
public class CallInfo {
    public final String callId;
    public boolean answered;
    public boolean muted;

    public CallInfo(String callId) {
        this.callId = callId;
    }
}
