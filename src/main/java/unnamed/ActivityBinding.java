/*
 * Static state shared by the current activity and whoever queues a request for result.
 * pendingRequest is a single field, so it holds at most one waiting request.
 */
package unnamed;

import android.app.Activity;

/* The activity that launches queued requests for result, and the request waiting for it. */
public final class ActivityBinding {
    public static Activity activity;
    public static ResultLauncher launcher;
    public static boolean active;
    public static Object pendingRequest;

    /* Launches the waiting request once an active activity has a launcher. */
    public static void dispatchPending() {
        Object request = pendingRequest;
        // If any condition fails, the request stays queued for a later call.
        if (active && launcher != null && request != null) {
            // Cleared before launching, so a dispatchPending call made during the launch cannot
            // launch the same request twice.
            pendingRequest = null;
            launcher.launch(request);
        }
    }
}
