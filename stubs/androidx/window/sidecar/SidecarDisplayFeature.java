// Stand-in for androidx.window.sidecar.SidecarDisplayFeature (the OEM window sidecar): a display
// feature's bounds in the window.
package androidx.window.sidecar;

import android.graphics.Rect;

/**
 * No feature type, unlike sidecar's.
 */
public final class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
