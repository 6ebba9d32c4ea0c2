/*
 * Receives the scroll a child left over, split into consumed and unconsumed x and y.
 */
package unnamed;

import android.view.View;

/* A nested-scrolling parent that takes a scroll type (0 touch, 1 fling). */
public interface NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
