// Stand-in for com.cloudwebrtc.webrtc.utils.EglUtils (flutter_webrtc): the plugin's shared EGL context.
package com.cloudwebrtc.webrtc.utils;

import org.webrtc.EglBase;

public class EglUtils {
    private static final EglBase.Context ROOT = new EglBase.Context() {
    };

    public static EglBase.Context getRootEglBaseContext() {
        // Fixed object; no EGL created.
        return ROOT;
    }
}
