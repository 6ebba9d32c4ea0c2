/*
 * Sends setSecure calls to a ScreenCaptureHandler and checks that FLAG_SECURE on the host
 * activity's window is added when enabled is true and removed when it is false. The handler acts
 * on the static ScreenCapture.activity, so the test first points it at a fresh Robolectric
 * activity and sets secureContentVisible to false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureHandlerTest {
    @Test
    public void secureModeSetsAndClearsFlagSecure() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenCapture.activity = host;
        ScreenCapture.secureContentVisible = false;
        // The PipManagerTest fake is used here only as the reply sink.
        PipManagerTest.Dart reply = new PipManagerTest.Dart();
        ScreenCaptureHandler handler = new ScreenCaptureHandler(0);
        handler.onMethodCall(new MethodCall("setSecure", Map.of("enabled", true)), reply);
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE,
                host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        handler.onMethodCall(new MethodCall("setSecure", Map.of("enabled", false)), reply);
        assertEquals(0, host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
