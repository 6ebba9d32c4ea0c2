/*
 * An immutable snapshot of the call that picture-in-picture shows: the binding, user, device, call
 * and media session ids, three flags, the track and peer connection ids, the video size and a
 * placeholder. Any change means building a new instance; for the flags that is done through copy.
 */
package unnamed;

/* The call PiP shows, as Dart last described it. */
public final class ActiveCallInfo {
    public final String bindingId;
    public final String userId;
    public final String deviceId;
    public final String callId;
    public final String mediaSessionId;
    public final boolean eligible;
    public final boolean cameraEnabled;
    public final boolean muted;
    public final String remoteTrackId;
    public final String remotePeerConnectionId;
    public final String localTrackId;
    public final int videoWidth;
    public final int videoHeight;
    public final String placeholder;

    public ActiveCallInfo(String bindingId, String userId, String deviceId, String callId, String mediaSessionId,
            boolean eligible, boolean cameraEnabled, boolean muted, String remoteTrackId,
            String remotePeerConnectionId, String localTrackId, int videoWidth, int videoHeight, String placeholder) {
        this.bindingId = bindingId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.callId = callId;
        this.mediaSessionId = mediaSessionId;
        this.eligible = eligible;
        this.cameraEnabled = cameraEnabled;
        this.muted = muted;
        this.remoteTrackId = remoteTrackId;
        this.remotePeerConnectionId = remotePeerConnectionId;
        this.localTrackId = localTrackId;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.placeholder = placeholder;
    }

    /*
     * A copy of c. Bit i of keep set keeps field i (in constructor order); the boolean fields whose
     * bit is clear (eligible 5, cameraEnabled 6, muted 7) take value.
     */
    public static ActiveCallInfo copy(ActiveCallInfo c, boolean value, int keep) {
        // Only bits 5, 6 and 7 are tested, and every other field is always copied whatever its bit
        // says. For example, keep 127 with value true keeps eligible and cameraEnabled and sets
        // muted to true, while keep 0 sets all three flags to value.
        return new ActiveCallInfo(c.bindingId, c.userId, c.deviceId, c.callId, c.mediaSessionId,
                (keep & 32) != 0 ? c.eligible : value,
                (keep & 64) != 0 ? c.cameraEnabled : value,
                (keep & 128) != 0 ? c.muted : value,
                c.remoteTrackId, c.remotePeerConnectionId, c.localTrackId, c.videoWidth, c.videoHeight, c.placeholder);
    }
}
