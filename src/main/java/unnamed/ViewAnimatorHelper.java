/*
 * Drives a view's property animator through a weak reference, so the helper does not keep the view
 * alive. Every method looks the view up again and does nothing once it has been collected. Each
 * call changes the animator returned by view.animate(), so the settings build up on that view's
 * current animation.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimatorHelper {
    public final WeakReference<View> viewRef;

    public ViewAnimatorHelper(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void setAlpha(float alpha) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
    }

    public final void cancelAnimation() {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration(long duration) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
    }

    public final void setListener(AnimatorListener listener) {
        View view = this.viewRef.get();
        if (view != null) {
            // A non-null listener is wrapped together with the view before it is set, and a null
            // listener clears whatever listener was set before.
            if (listener != null) {
                view.animate().setListener(new ViewListenerAdapter(listener, view));
                return;
            }
            view.animate().setListener(null);
        }
    }

    public final void setTranslationY(float translationY) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().translationY(translationY);
        }
    }
}
