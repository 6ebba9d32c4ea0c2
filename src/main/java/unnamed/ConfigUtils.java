/*
 * Reports whether the configuration's width is at least 300 dp, treating Integer.MAX_VALUE as no
 * width.
 */
package unnamed;

import android.content.res.Configuration;

public abstract class ConfigUtils {
    public static boolean isWideScreen(Configuration configuration) {
        int widthDp = ScreenConfig.getWidthDp(configuration);
        return widthDp != Integer.MAX_VALUE && widthDp >= 300;
    }
}
