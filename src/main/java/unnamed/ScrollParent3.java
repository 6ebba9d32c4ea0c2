package unnamed;

import android.view.View;

/* A nested-scrolling parent that adds what it consumed to consumed. */
public interface ScrollParent3 extends ScrollParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
