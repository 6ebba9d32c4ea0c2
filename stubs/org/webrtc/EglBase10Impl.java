// Stand-in for org.webrtc.EglBase10Impl (WebRTC): the empty lambda body a() of its EglConnection.
package org.webrtc;

public final class EglBase10Impl {
    public static final class EglConnection {
        public static void a() {
        }
    }
}
