/*
 * Links overlay layout to the frame-commit step on API 35 and up, which ends in
 * PipFrameCommitListener kind 1.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import dev.telrorio.app.MainActivity;

/* API 35+: once the overlay is laid out, waits for its next frame commit. */
public final class PipOverlayLayoutListener implements View.OnLayoutChangeListener {
    public final FrameLayout layout;
    public final ActiveCallInfo call;
    public final long generation;
    public final MainActivity host;

    public PipOverlayLayoutListener(FrameLayout layout, ActiveCallInfo call, long generation, MainActivity host) {
        this.layout = layout;
        this.call = call;
        this.generation = generation;
        this.host = host;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removed first, so this listener registers only one frame-commit callback.
        layout.removeOnLayoutChangeListener(this);
        layout.getViewTreeObserver().registerFrameCommitCallback(new PipFrameCommitListener(call, generation, host, 1));
        // invalidate forces a redraw, so a frame is committed and the callback fires even when
        // nothing else changes.
        layout.invalidate();
    }
}
