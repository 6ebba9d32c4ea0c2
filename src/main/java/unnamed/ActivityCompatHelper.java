/*
 * A static wrapper over the platform call that tells whether to explain a permission before asking
 * for it again.
 */
package unnamed;

import android.app.Activity;

public final class ActivityCompatHelper {
    private ActivityCompatHelper() {
    }

    /* True after a denial that the user can still be asked about again. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
