// Stand-in for org.webrtc.audio.JavaAudioDeviceModule (libwebrtc as forked by flutter_webrtc):
// requestStopRecording, the fork's call that stops the microphone input.
package org.webrtc.audio;

public class JavaAudioDeviceModule {
    public volatile boolean recording = true;

    public void requestStopRecording() {
        recording = false;
    }
}
