/*
 * Receives the activity and its current display features on each layout change.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

/* Hears about the display features of an activity's window. */
public interface LayoutListener {
    void onLayoutChanged(Activity activity, List displayFeatures);
}
