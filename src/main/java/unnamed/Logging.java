/*
 * debug and warn pass straight to android.util.Log. applyProxySetting sends the retention flag to
 * GmsRpc only on a change and then stores it in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.GmsRpc;

public final class Logging {
    private Logging() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /*
     * Firebase's proxy-notification retention: from API 29, tells Play services whether to keep
     * proxied notifications, when that differs from what was last told.
     */
    public static void applyProxySetting(Context context, GmsRpc rpc, boolean retain) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", 0);
        // A missing key always counts as a change, so the first call reaches rpc even with false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (prefs.contains("proxy_retention") && prefs.getBoolean("proxy_retention", false) == retain)) {
            return;
        }
        rpc.setRetainProxiedNotifications(retain);
        // Stored only after the rpc call, so a throw leaves the old value and the next call
        // retries.
        prefs.edit().putBoolean("proxy_retention", retain).apply();
    }
}
