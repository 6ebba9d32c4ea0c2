/*
 * A callback interface with one method per animation phase, each given the animated view.
 */
package unnamed;

import android.view.View;

/* Hears a view animation start, end or be cancelled. */
public interface AnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
