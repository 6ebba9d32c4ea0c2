/*
 * Static state shared by the handlers. Changing either boolean has no effect on the window until
 * applySecureFlag is called again.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/*
 * FLAG_SECURE on the host window: on while Dart asks for it (secureRequested) or while a PiP
 * transition may show call content (secureContentVisible).
 */
public final class ScreenCapture {
    public static Activity activity;
    public static boolean secureRequested;
    public static boolean secureContentVisible;
    public static Channel channel;

    public static void applySecureFlag() {
        Activity host = activity;
        Window window = host != null ? host.getWindow() : null;
        // With no activity or no window yet, nothing changes, and the flags take effect on the
        // next call.
        if (window == null) {
            return;
        }
        // Either reason keeps the flag: secureRequested false with secureContentVisible true still
        // adds FLAG_SECURE, and only both false clear it.
        if (secureRequested || secureContentVisible) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
