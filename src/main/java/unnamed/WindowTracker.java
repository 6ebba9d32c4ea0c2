/*
 * computeLayout copies into a new list, in stored order, each feature that DisplayFeatureFilter
 * maps to true. A null result from the filter fails when it is unboxed to boolean.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/* Holds the sidecar display features the device reports and tells a listener the window's layout. */
public final class WindowTracker {
    public LayoutListener listener;
    public final List features = new ArrayList();

    /* The reported features that DisplayFeatureFilter keeps. */
    public List computeLayout(Activity activity) {
        ArrayList layout = new ArrayList();
        for (Object feature : features) {
            if ((Boolean) DisplayFeatureFilter.INSTANCE.invoke(feature)) {
                layout.add(feature);
            }
        }
        return layout;
    }
}
