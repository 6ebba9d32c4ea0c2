// Stand-in for com.cloudwebrtc.webrtc.SurfaceTextureRenderer (flutter_webrtc): the empty lambda
// body o().
package com.cloudwebrtc.webrtc;

public final class SurfaceTextureRenderer {
    public static void o() {
    }
}
