/*
 * Holds a call's fixed facts (id, video, action token, invite deadline) and the flags that change
 * as it rings, is answered, muted and named.
 */
package unnamed;

import java.time.Instant;

/* A call known to this device, from its invite push until it ends. */
public final class CallInfo {
    public final String callId;
    public final boolean video;
    /**
     * These flags are volatile because work on CallManager.scope sets them while the main thread
     * reads answered in refreshScreenFlags.
     */
    public volatile boolean ringing;
    public volatile boolean answered;
    public volatile boolean muted;
    public final String actionToken;
    public final Instant deadline;
    /**
     * Starts null; the ring notification then shows a fixed title instead.
     */
    public volatile String displayName;

    public CallInfo(String callId, boolean video, boolean ringing, String actionToken, Instant deadline) {
        this.callId = callId;
        this.video = video;
        this.ringing = ringing;
        this.actionToken = actionToken;
        this.deadline = deadline;
    }
}
