/*
 * Reads screenWidthDp from a Configuration; the private constructor blocks instances.
 */
package unnamed;

import android.content.res.Configuration;

public final class ScreenConfig {
    private ScreenConfig() {
    }

    public static int getWidthDp(Configuration configuration) {
        return configuration.screenWidthDp;
    }
}
