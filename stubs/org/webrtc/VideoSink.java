// Stand-in for org.webrtc.VideoSink (libwebrtc): receives a track's frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
