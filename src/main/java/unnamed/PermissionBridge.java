/*
 * Static helpers that link app code to Android platform APIs: one-line wrappers over newer
 * framework calls (camera extensions, accessibility nodes, velocity, device contexts), runtime
 * permission status and prompting, notification status, and turning a Location into a map.
 * Permission types such as "camera" or "photos" become manifest permissions through
 * getPermissionsForType, which both getPermissionStatus and requestPermission rely on. Status
 * answers are the strings "granted", "limited", "denied", "permanentlyDenied" and "notDetermined".
 * appContext must be set before any permission or notification method runs, and activity is
 * optional but changes how requests and settings screens behave. requestPermission keeps the
 * in-flight request in the pending fields and records asked types in the "telrorio.permissions"
 * preferences.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraExtensionCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ExtensionSessionConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;

import dev.telrorio.app.MainActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArraysKt;

/**
 * Abstract with only static members, so it acts as a holder of shared state and helpers rather
 * than something to instantiate.
 */
public abstract class PermissionBridge {

    /**
     * Used for permission checks, notification lookups, preferences and as the fallback for
     * starting activities; a null value makes those methods throw.
     */
    public static Context appContext;
    /**
     * When null, requestPermission reports the current status instead of prompting, rationale
     * checks are skipped, and settings are opened from appContext in a new task.
     */
    public static MainActivity activity;
    /**
     * A non-null callback marks a request in flight; while set, further requestPermission calls
     * answer at once with the current status, so only one prompt runs at a time.
     */
    public static ImportCallback pendingCallback;
    public static String pendingPermission;
    public static Long pendingRequestId;
    public static Integer pendingRequestCode;

    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    public static void readBoundsInWindow(AccessibilityNodeInfo info, Rect outBounds) {
        info.getBoundsInWindow(outBounds);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
        return info.getContainerTitle();
    }

    public static int getDeviceIdChecked(Context context) {
        return context.getDeviceId();
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    /**
     * The source, axes mask and pointer index are passed straight through, so the limit reflects
     * the given input device and axis rather than a single global value.
     */
    public static int getMaxFlingVelocity(ViewConfiguration configuration, int source, int axesMask, int pointerIndex) {
        return configuration.getScaledMaximumFlingVelocity(source, axesMask, pointerIndex);
    }

    public static int getMinFlingVelocity(ViewConfiguration configuration, int source, int axesMask, int pointerIndex) {
        return configuration.getScaledMinimumFlingVelocity(source, axesMask, pointerIndex);
    }

    public static boolean isPermissionGranted(String permission) {
        return MediaFormats.checkPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasGainmap(Bitmap bitmap) {
        return bitmap.hasGainmap();
    }

    public static boolean isDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    public static final boolean isCaptureProcessProgressAvailable(CameraExtensionCharacteristics characteristics, int extension) {
        return characteristics.isCaptureProcessProgressAvailable(extension);
    }

    public static final boolean isPostviewAvailable(CameraExtensionCharacteristics characteristics, int extension) {
        return characteristics.isPostviewAvailable(extension);
    }

    /**
     * Reads the supported settings-override modes from the camera properties; a missing array
     * gives false, as does an array lacking the zoom override mode.
     */
    public static final boolean isSettingsOverrideAvailable(CameraInfo properties) {
        CameraCharacteristics.Key key = CameraKeys.settingsOverridesKey();
        int[] modes = (int[]) properties.get(key);
        return modes != null && ArraysKt.contains(modes, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM);
    }

    /**
     * Builds a map of four booleans. A channel that does not exist yet counts as enabled, and only
     * IMPORTANCE_NONE counts as blocked.
     */
    public static Map getNotificationStatus() {
        Context ctx = appContext;
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        boolean enabled = new NotificationStatusReader(ctx).notificationManager.areNotificationsEnabled();
        boolean messages = true, calls = true;
        NotificationChannel m = nm.getNotificationChannel("messages.v3");
        if (m != null) messages = m.getImportance() != NotificationManager.IMPORTANCE_NONE;
        NotificationChannel c = nm.getNotificationChannel("calls.v2");
        if (c != null) calls = c.getImportance() != NotificationManager.IMPORTANCE_NONE;
        // Full-screen intents have no separate user grant before Android 14 (API 34), so older
        // versions always report true here.
        boolean hasFullScreen = Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                || nm.canUseFullScreenIntent();
        return MapUtils.mapOf(new Pair[] {
                new Pair("enabled", enabled),
                new Pair("messages", messages),
                new Pair("calls", calls),
                new Pair("fullScreen", hasFullScreen)
        });
    }

    public static final void onReadoutStarted(CameraCaptureSession.CaptureCallback callback, CameraCaptureSession session,
            CaptureRequest request, long timestamp, long frameNumber) {
        callback.onReadoutStarted(session, request, timestamp, frameNumber);
    }

    /**
     * Does nothing below API 34, where this settings screen does not exist. Starting from a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK, so that flag is added only on the
     * appContext path.
     */
    public static void openFullScreenIntentSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return;
        Uri uri = Uri.parse("package:" + appContext.getPackageName());
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                uri);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returns the manifest permissions behind a type; unknown types are logged and give null.
     * Results vary by API level, for example "photos" is three media permissions on 34+, two on
     * 33, and READ_EXTERNAL_STORAGE below that.
     */
    public static List<String> getPermissionsForType(String type) {
        switch (type) {
            case "camera":
                return ListUtils.listOf(Manifest.permission.CAMERA);
            case "microphone":
                return ListUtils.listOf(Manifest.permission.RECORD_AUDIO);
            case "contacts":
                return ListUtils.listOf(Manifest.permission.READ_CONTACTS);
            case "location":
                return ArrayUtils.asList(new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                });
            case "photos":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    return ArrayUtils.asList(new String[] {
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    });
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return ArrayUtils.asList(new String[] {
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    });
                }
                return ListUtils.listOf(Manifest.permission.READ_EXTERNAL_STORAGE);
            case "notifications":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return ListUtils.listOf(Manifest.permission.POST_NOTIFICATIONS);
                }
                return DefaultKinds.EMPTY_LIST; // no runtime prompt pre-33
            default:
                Diagnostics.logUnknown(type);
                return null;
        }
    }

    /**
     * Shows the system permission prompt when the permission can still be asked;
     * otherwise reports the current status right away.
     */
    public static void requestPermission(String type,
                                          ImportCallback cb) {
        // The current status is taken before the prompt, so callers that return early get a real
        // answer instead of a placeholder.
        String current = getPermissionStatus(type);
        List<String> perms = getPermissionsForType(type);
        boolean hasActivity = activity != null;
        // Skips the prompt when already granted, when nothing can be asked (such as notifications
        // before API 33), when there is no activity to host the dialog, or when another request is
        // pending.
        if (current.equals("granted") || perms.isEmpty() || !hasActivity || pendingCallback != null) {
            cb.success(current);
            return;
        }

        // Mark that we've requested at least once so subsequent -> permanentlyDenied.
        appContext.getSharedPreferences("telrorio.permissions", Context.MODE_PRIVATE)
                .edit().putBoolean(type, true).apply();

        // Pending state is set before requestPermissions is called, so it is already in place by
        // the time the system dialog is shown.
        pendingCallback = cb;
        pendingPermission = type;
        // Each request takes the next id from the shared tracker and registers it as a block id
        // before refreshing availability; the same id is released if the prompt fails to launch.
        PipSessionTracker tracker = PipManager.sessionTracker;
        long requestId = tracker.lastRequestId + 1L;
        tracker.lastRequestId = requestId;
        tracker.blockIds.add(requestId);
        PipManager.refreshAvailability();
        pendingRequestId = requestId;
        // Odd request codes starting at 7183, derived from the request id
        pendingRequestCode = 7183 + (int) (requestId % 4096L) * 2;
        // On failure every pending field is cleared and the block released before rethrowing, so a
        // later call is not refused as if a request were still in flight.
        try {
            activity.requestPermissions(perms.toArray(new String[0]), pendingRequestCode);
        } catch (RuntimeException error) {
            pendingCallback = null;
            pendingPermission = null;
            pendingRequestCode = null;
            pendingRequestId = null;
            PipManager.releaseBlock(requestId);
            throw error;
        }
    }

    public static final void setPostviewOutputConfiguration(ExtensionSessionConfiguration configuration,
            OutputConfiguration postviewConfiguration) {
        configuration.setPostviewOutputConfiguration(postviewConfiguration);
    }

    public static final void putSettingsOverride(LinkedHashMap map) {
        map.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM);
    }

    public static void disableShareIdentity(ActivityOptions options) {
        options.setShareIdentityEnabled(false);
    }

    /**
     * For notifications the system switch decides first: below API 33, or whenever enabled, the
     * answer is "granted" or "permanentlyDenied" straight from it. On 33+ with notifications off
     * and the permission still granted, the user turned them off in settings. Otherwise the
     * general checks below apply.
     */
    public static String getPermissionStatus(String type) {
        if (Errors.areEqual(type, "notifications")) {
            Context ctx = appContext;
            boolean enabled = new NotificationStatusReader(ctx).notificationManager.areNotificationsEnabled();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || enabled) {
                return enabled ? "granted" : "permanentlyDenied";
            }
            // Permission granted but notifications switched off in settings
            if (isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) return "permanentlyDenied";
        }

        List<String> perms = getPermissionsForType(type);
        // An empty list never counts as granted for location, unlike the other types, where an
        // empty list means nothing needs to be granted.
        if (type.equals("location")) {
            // Either fine or coarse location is enough
            if (!perms.isEmpty() && perms.stream().anyMatch(PermissionBridge::isPermissionGranted)) {
                return "granted";
            }
        } else if (!type.equals("photos")) {
            if (perms.isEmpty() || perms.stream().allMatch(PermissionBridge::isPermissionGranted)) {
                return "granted";
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (perms.isEmpty() || perms.stream().allMatch(PermissionBridge::isPermissionGranted)) {
                return "granted";
            }
        } else {
            // Full access needs both image and video grants; on API 34+ a grant for user-selected
            // media alone yields "limited".
            if (isPermissionGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    && isPermissionGranted(Manifest.permission.READ_MEDIA_VIDEO)) {
                return "granted";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    && isPermissionGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                return "limited";
            }
        }
        // A rationale is only offered after a denial that can still be asked again.
        if (activity != null && !perms.isEmpty()) {
            for (String p : perms) {
                if (ActivityCompatHelper.shouldShowRationale(activity, p)) {
                    return "denied";
                }
            }
        }
        // With no rationale to show, the stored flag tells the two cases apart: never asked gives
        // "notDetermined", while asked before gives "permanentlyDenied", since requestPermission
        // sets the flag before each prompt.
        SharedPreferences prefs = appContext.getSharedPreferences("telrorio.permissions", Context.MODE_PRIVATE);
        boolean asked = prefs.getBoolean(type, false);
        return asked ? "permanentlyDenied" : "notDetermined";
    }

    /**
     * Returns null for a null location; otherwise latitude, longitude, timestamp and is_mocked are
     * always present, and the other keys appear only when the location reports having that value.
     */
    public static HashMap<String, Object> toLocationMap(Location location) {
        if (location == null) return null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("timestamp", location.getTime());
        boolean mocked;
        // isMock replaces isFromMockProvider from API 31 (S); both report whether a mock provider
        // supplied the fix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mocked = location.isMock();
        } else {
            mocked = location.isFromMockProvider();
        }
        map.put("is_mocked", mocked);

        if (location.hasAltitude()) {
            map.put("altitude", location.getAltitude());
        }
        if (location.hasVerticalAccuracy()) {
            map.put("altitude_accuracy", location.getVerticalAccuracyMeters());
        }
        if (location.hasAccuracy()) {
            // accuracy, heading, speed and speed_accuracy are widened to double, while
            // altitude_accuracy and heading_accuracy keep the float type their getters return.
            map.put("accuracy", (double) location.getAccuracy());
        }
        if (location.hasBearing()) {
            map.put("heading", (double) location.getBearing());
        }
        if (location.hasBearingAccuracy()) {
            map.put("heading_accuracy", location.getBearingAccuracyDegrees());
        }
        if (location.hasSpeed()) {
            map.put("speed", (double) location.getSpeed());
        }
        if (location.hasSpeedAccuracy()) {
            map.put("speed_accuracy", (double) location.getSpeedAccuracyMetersPerSecond());
        }
        // Later puts overwrite earlier ones, so an altitude from these extras replaces the
        // ellipsoid altitude set above.
        if (location.getExtras() != null) {
            if (location.getExtras().containsKey("geolocator_mslAltitude")) {
                map.put("altitude", location.getExtras().getDouble("geolocator_mslAltitude"));
            }
            if (location.getExtras().containsKey("geolocator_mslSatelliteCount")) {
                map.put("gnss_satellite_count", location.getExtras().getDouble("geolocator_mslSatelliteCount"));
            }
            if (location.getExtras().containsKey("geolocator_mslSatellitesUsedInFix")) {
                map.put("gnss_satellites_used_in_fix", location.getExtras().getDouble("geolocator_mslSatellitesUsedInFix"));
            }
            // Because this block sits inside the extras check, the platform mean-sea-level
            // altitude is used only when extras exist. When present, it overrides both earlier
            // altitude values, and its accuracy replaces the vertical accuracy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (location.hasMslAltitude()) {
                    map.put("altitude", location.getMslAltitudeMeters());
                    if (location.hasMslAltitudeAccuracy()) {
                        map.put("altitude_accuracy", location.getMslAltitudeAccuracyMeters());
                    }
                }
            }
        }
        return map;
    }
}
