/*
 * Runs DeferredRunnable in each mode from 0 to 9 and uses Robolectric's ShadowLog to check that
 * only mode 5 logs, with one warning under the Recorder tag, while mode 10 throws
 * NullPointerException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeferredRunnableTest {
    @Test
    public void onlyMode5WarnsAndModesPast9Fail() {
        for (int mode = 0; mode <= 9; mode++) {
            new DeferredRunnable(mode).run();
        }
        // ShadowLog collects every Log call made in the test, so a count of one means the other
        // nine modes log nothing under this tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Recorder");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("The source didn't become non-streaming before timeout. Waited 1000ms", logs.get(0).msg);
        assertThrows(NullPointerException.class, () -> new DeferredRunnable(10).run());
    }
}
