// Stand-in for com.cloudwebrtc.webrtc.LocalTrack (flutter_webrtc): a local capture track.
package com.cloudwebrtc.webrtc;

import org.webrtc.MediaStreamTrack;

public class LocalTrack {
    public final MediaStreamTrack track;

    public LocalTrack(MediaStreamTrack track) {
        this.track = track;
    }

    public void setEnabled(boolean enabled) {
        track.setEnabled(enabled);
    }
}
