// Stand-in for androidx.appcompat.widget.ActionBarContainer (appcompat): the container's
// background drawables and flags, public here, that ContainerBackgroundDrawable reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public Drawable mBackground;
    public Drawable mStackedBackground;
    public Drawable mSplitBackground;
    public boolean mIsSplit;
    public boolean mIsStacked;

    /**
     * Backgrounds stay null; appcompat reads them from the theme.
     */
    public ActionBarContainer(Context context) {
        super(context);
    }
}
