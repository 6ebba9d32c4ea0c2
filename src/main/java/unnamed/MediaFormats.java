/*
 * Static helpers that wrap platform calls: a permission check for this process, a float lookup
 * with a default, AudioRecord callback registration, a one-time notification delegation setup, and
 * a MediaFormat to TrackFormat conversion. None keeps state of its own. Only prepare reads and
 * writes state, a SharedPreferences flag that persists across launches.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Process;

import java.util.concurrent.Executor;

public final class MediaFormats {
    private MediaFormats() {
    }

    public static int checkPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, and returns
        // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /* The float under key, or fallback when the format has none. */
    public static float getFloat(MediaFormat format, String key, float fallback) {
        // containsKey is checked first because MediaFormat.getFloat throws when the key is
        // missing.
        return format.containsKey(key) ? format.getFloat(key) : fallback;
    }

    public static void registerRecordingCallback(AudioRecord record, Executor executor, AudioManager.AudioRecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterRecordingCallback(AudioRecord record, AudioManager.AudioRecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }

    /*
     * Firebase's proxy-notification setup, once per install: from API 29 notifications are
     * delegated to Play services unless the manifest turns delegation off.
     */
    public static void prepare(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", 0);
        if (prefs.getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        // Delegation is on by default. Only a manifest meta-data value of false turns it off, and
        // a failed lookup keeps the default.
        boolean enabled = true;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for info.metaData to be
            // filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (info.metaData != null && info.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                enabled = info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Below API 29 no delegate is set, but the flag below is still written, so later calls
        // skip this step even on a newer OS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // A null delegate clears any delegate that was set before.
            manager.setNotificationDelegate(enabled ? "com.google.android.gms" : null);
        }
        prefs.edit().putBoolean("proxy_notification_initialized", true).apply();
    }

    /* The muxer's view of a format; a format without a mime type can't be muxed. */
    public static TrackFormat toTrackFormat(MediaFormat format) {
        String mimeType = format.getString(MediaFormat.KEY_MIME);
        if (mimeType == null) {
            throw new IllegalArgumentException("Format has no mime type");
        }
        return new TrackFormat();
    }
}
