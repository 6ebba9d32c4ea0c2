/*
 * Pins ConfigUtils.isWideScreen to a screen width of at least 300 dp, running under Robolectric so
 * that a real Configuration can be built and changed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {
    @Test
    public void wideScreenStartsAt300DpAndExcludesMaxValue() {
        Configuration configuration = new Configuration();
        configuration.screenWidthDp = 300;
        assertTrue(ConfigUtils.isWideScreen(configuration));
        configuration.screenWidthDp = 299;
        assertFalse(ConfigUtils.isWideScreen(configuration));
        // Integer.MAX_VALUE also reports false, so the check is more than a plain lower bound on
        // screenWidthDp.
        configuration.screenWidthDp = Integer.MAX_VALUE;
        assertFalse(ConfigUtils.isWideScreen(configuration));
    }
}
