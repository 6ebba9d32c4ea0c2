/*
 * Adds an overload in which the parent adds its own x and y consumption to consumed[0] and
 * consumed[1].
 */
package unnamed;

import android.view.View;

/* A nested-scrolling parent that adds what it consumed to consumed. */
public interface NestedScrollingParent3 extends NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
