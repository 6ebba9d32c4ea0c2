// Stand-in for org.webrtc.GlRectDrawer (libwebrtc): draws frames as a rectangle.
package org.webrtc;

/**
 * Draws nothing here.
 */
public class GlRectDrawer {
}
