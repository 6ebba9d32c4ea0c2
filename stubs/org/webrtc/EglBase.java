// Stand-in for org.webrtc.EglBase (libwebrtc): the shared EGL context type and a config.
package org.webrtc;

public interface EglBase {
    int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, 4, 0x3038};

    /**
     * Lacks getNativeEglContext, unlike libwebrtc.
     */
    interface Context {
    }
}
