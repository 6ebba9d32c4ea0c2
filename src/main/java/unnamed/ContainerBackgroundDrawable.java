/*
 * Draws an ActionBarContainer's background by delegating to the container's own drawables. In
 * split mode it uses the split background; otherwise it uses the base background, with the stacked
 * one on top. Drawing and outline read the container's live fields on each call, so a change to
 * them shows on the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ContainerBackgroundDrawable extends Drawable
{
    public final ActionBarContainer container;

    public ContainerBackgroundDrawable(final ActionBarContainer container) {
        this.container = container;
    }
    
    @Override
    public final void draw(final Canvas canvas) {
        final ActionBarContainer container = this.container;
        // In split mode only the split background is drawn, and the base and stacked drawables are
        // skipped.
        if (container.mIsSplit) {
            final Drawable drawable = container.mSplitBackground;
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
        else {
            final Drawable background = container.mBackground;
            if (background != null) {
                background.draw(canvas);
            }
            final Drawable stackedBackground = container.mStackedBackground;
            // Drawn after the base background so it paints over it, and only while the container
            // is stacked.
            if (stackedBackground != null && container.mIsStacked) {
                stackedBackground.draw(canvas);
            }
        }
    }
    
    @Override
    public final int getOpacity() {
        // Reported as UNKNOWN because the result is composed of up to two delegate drawables whose
        // opacity is not inspected.
        return PixelFormat.UNKNOWN;
    }
    
    @Override
    public final void getOutline(final Outline outline) {
        // The outline comes from the split or base background only; the stacked drawable never
        // contributes to it.
        final ActionBarContainer container = this.container;
        if (container.mIsSplit) {
            final Drawable drawable = container.mSplitBackground;
            if (drawable != null) {
                drawable.getOutline(outline);
            }
        }
        else {
            final Drawable background = container.mBackground;
            if (background != null) {
                background.getOutline(outline);
            }
        }
    }
    
    @Override
    public final void setAlpha(final int n) {
    }
    
    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
    }
}
