/*
 * Activity already supplies getApplication, so FragmentActivityBase needs no extra code.
 */
package unnamed;

import android.app.Application;

/* An activity that can host the authentication prompt. */
public interface FragmentActivityMarker {
    Application getApplication();
}
