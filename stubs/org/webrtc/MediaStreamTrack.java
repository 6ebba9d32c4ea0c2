// Stand-in for org.webrtc.MediaStreamTrack (libwebrtc): a track's id and enabled state.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private boolean enabled = true;

    public MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Always true; libwebrtc returns the native result.
        return true;
    }
}
