package unnamed;

import android.app.Activity;
import android.view.View;

/* Below API 35: once the overlay is laid out, captures it on the next animation frame. */
public final class PipLayoutListener implements View.OnLayoutChangeListener {
    public final Activity host;
    public final ActiveCallInfo call;
    public final long generation;

    public PipLayoutListener(Activity host, ActiveCallInfo call, long generation) {
        this.host = host;
        this.call = call;
        this.generation = generation;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        host.getWindow().getDecorView().postOnAnimation(new PipFrameCommitListener(call, generation, host, 2));
    }
}
