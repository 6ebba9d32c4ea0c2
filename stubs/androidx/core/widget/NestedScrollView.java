// Stand-in for androidx.core.widget.NestedScrollView (androidx.core): a frame layout that scrolls inside nested-scrolling parents.
package androidx.core.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain FrameLayout; never scrolls.
 */
public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }
}
