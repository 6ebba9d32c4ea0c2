/*
 * Bridges android.animation callbacks to an AnimatorListener: start, end and cancel each call the
 * matching listener method with the stored view instead of the Animator. Repeats are not
 * forwarded, because onAnimationRepeat keeps AnimatorListenerAdapter's empty version.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/* Passes an animator's events on to an AnimatorListener together with the animated view. */
public final class ViewListenerAdapter extends AnimatorListenerAdapter {
    public final AnimatorListener listener;
    public final View view;

    public ViewListenerAdapter(AnimatorListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        listener.onAnimationStart(view);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        listener.onAnimationEnd(view);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        listener.onAnimationCancel(view);
    }
}
