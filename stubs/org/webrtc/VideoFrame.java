// Stand-in for org.webrtc.VideoFrame (libwebrtc): one decoded frame's size and time.
package org.webrtc;

public class VideoFrame {
    /**
     * Ignores all arguments.
     */
    public VideoFrame(int width, int height, long timestampNs) {
    }
}
