/*
 * Holds the activity, its system services, the running AuthController, and the flag that makes
 * only the first outcome of a call reach Dart.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;

import java.util.concurrent.atomic.AtomicBoolean;

/* The biometric plugin's state for the attached activity. */
public final class BiometricState implements BiometricHost {
    public Activity activity;
    public KeyguardManager keyguardManager;
    public BiometricManagerCompat biometricManager;
    public LifecycleRegistrar lifecycle;
    public AuthController authController;
    /**
     * Shared with AuthCallbacks, which clears it with compareAndSet when an outcome arrives.
     */
    public final AtomicBoolean authInProgress = new AtomicBoolean(false);

    public BiometricState(Activity activity) {
        this.activity = activity;
        this.keyguardManager = activity.getSystemService(KeyguardManager.class);
        this.biometricManager = new BiometricManagerCompat(activity);
    }

    /* The "stop authentication" call: cancels a running prompt; false only if that failed. */
    public boolean hasStrongSensor() {
        try {
            if (authController != null && authInProgress.get()) {
                authController.stop();
                authController = null;
            }
            // Cleared even when no prompt was running, so a late outcome from a stopped prompt is
            // dropped by AuthCallbacks.
            authInProgress.set(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
