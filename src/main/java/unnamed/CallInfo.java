package unnamed;

import java.time.Instant;

/* Borrowed minimal copy (owner hB): a call known to CallManager. */
public class CallInfo {
    public final String callId;
    public final boolean video;
    public boolean ringing;
    public boolean answered;
    public final String actionToken;
    public final Instant deadline;
    public String displayName;
    public boolean muted;

    public CallInfo(String callId, boolean video, boolean ringing, String actionToken, Instant deadline) {
        this.callId = callId;
        this.video = video;
        this.ringing = ringing;
        this.actionToken = actionToken;
        this.deadline = deadline;
    }
}
