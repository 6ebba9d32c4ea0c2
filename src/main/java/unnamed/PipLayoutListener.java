/*
 * Links overlay layout to frame capture: the first layout schedules PipFrameCommitListener kind 2.
 */
package unnamed;

import android.view.View;

import dev.telrorio.app.MainActivity;

/* Below API 35: once the overlay is laid out, captures it on the next animation frame. */
public final class PipLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity host;
    public final ActiveCallInfo call;
    public final long generation;

    public PipLayoutListener(MainActivity host, ActiveCallInfo call, long generation) {
        this.host = host;
        this.call = call;
        this.generation = generation;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removed at once so that later layouts don't schedule more captures.
        v.removeOnLayoutChangeListener(this);
        // postOnAnimation waits for the next frame so the new layout is drawn before the copy;
        // call and generation are passed along for the session checks.
        host.getWindow().getDecorView().postOnAnimation(new PipFrameCommitListener(call, generation, host, 2));
    }
}
