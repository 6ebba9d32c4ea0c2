// Stand-in for org.webrtc.EglBase14Impl (WebRTC): the empty lambda body b() of its EglConnection.
package org.webrtc;

public final class EglBase14Impl {
    public static final class EglConnection {
        public static void b() {
        }
    }
}
