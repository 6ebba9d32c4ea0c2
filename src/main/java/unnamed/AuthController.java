/*
 * Implements the platform BiometricPrompt callback, the activity lifecycle callbacks and a dialog
 * click listener in one object, so the prompt's outcome and its cancel button reach the same
 * instance. The constructor builds the prompt from the texts and the credential flag. Every
 * outcome goes through finish, which unregisters the lifecycle callbacks and then completes the
 * call through AuthCallbacks, whose flag lets only the first completion through.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;

import java.util.concurrent.Executor;

/* Runs one authenticate call: builds the prompt, maps its outcome to an AuthError and completes the call. */
public final class AuthController extends BiometricPrompt.AuthenticationCallback
        implements Application.ActivityLifecycleCallbacks, DialogInterface.OnClickListener {
    public final LifecycleRegistrar registrar;
    /**
     * Cast to Activity in the constructor, so it must be an Activity instance.
     */
    public final FragmentActivityMarker activity;
    public final AuthCallbacks callback;
    public final Executor promptExecutor;
    public final BiometricPrompt promptInfo;
    /**
     * Null until assigned from outside; stop cancels only when it is set.
     */
    public AuthDialog dialog;

    public AuthController(LifecycleRegistrar registrar, FragmentActivityMarker activity, AuthPolicy policy, AuthCrypto strings, AuthCallbacks callback, boolean credentialAllowed) {
        this.registrar = registrar;
        this.activity = activity;
        this.callback = callback;
        Activity host = (Activity) activity;
        // The cancel button's clicks are delivered on the main thread through this executor.
        this.promptExecutor = host.getMainExecutor();
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(host)
                .setTitle(strings.title)
                .setDescription(strings.reason);
        // BIOMETRIC_WEAK, plus DEVICE_CREDENTIAL when allowed; otherwise the prompt needs a cancel button.
        if (credentialAllowed) {
            builder.setAllowedAuthenticators(255 | 32768);
        } else {
            builder.setAllowedAuthenticators(255);
            // The platform's build throws when a negative button is combined with device
            // credential, and also when neither is given, so the button is added on this branch
            // only.
            builder.setNegativeButton(strings.cancelButton, promptExecutor, this);
        }
        this.promptInfo = builder.build();
    }

    /* Dismisses the prompt without an answer. */
    public void stop() {
        // With no dialog there is nothing to cancel, and only the lifecycle callbacks are removed.
        if (dialog != null) {
            dialog.cancel();
        }
        // stop does not call finish, so nothing is sent to the caller here; BiometricState clears
        // the in-progress flag afterwards.
        unregister();
    }

    private void unregister() {
        // With a registrar the callbacks are removed through it; otherwise they are taken off the
        // activity's Application directly.
        if (registrar != null) {
            registrar.unregister(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    private void finish(ErrorCode code, CharSequence message) {
        // Unregisters before completing, so this object is no longer registered once the result is
        // sent.
        unregister();
        // A null message stays null; any other CharSequence is flattened to a String.
        callback.complete(new AuthError(code, message == null ? null : message.toString()));
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Success carries no message.
        finish(ErrorCode.SUCCESS, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence message) {
        ErrorCode code;
        // Each listed platform error constant maps to one ErrorCode. For example,
        // BIOMETRIC_ERROR_USER_CANCELED becomes USER_CANCELED, and any code not listed becomes
        // UNKNOWN_ERROR, with the platform's message kept in every case.
        switch (errorCode) {
            case BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE: code = ErrorCode.HARDWARE_UNAVAILABLE; break;
            case BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT: code = ErrorCode.TIMEOUT; break;
            case BiometricPrompt.BIOMETRIC_ERROR_NO_SPACE: code = ErrorCode.NO_SPACE; break;
            case BiometricPrompt.BIOMETRIC_ERROR_CANCELED: code = ErrorCode.SYSTEM_CANCELED; break;
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT: code = ErrorCode.LOCKED_OUT_TEMPORARILY; break;
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT: code = ErrorCode.LOCKED_OUT_PERMANENTLY; break;
            case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED: code = ErrorCode.USER_CANCELED; break;
            case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS: code = ErrorCode.NOT_ENROLLED; break;
            case BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT: code = ErrorCode.NO_HARDWARE; break;
            case BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL: code = ErrorCode.NO_CREDENTIALS; break;
            case BiometricPrompt.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED: code = ErrorCode.SECURITY_UPDATE_REQUIRED; break;
            default: code = ErrorCode.UNKNOWN_ERROR;
        }
        finish(code, message);
    }

    /* The prompt's cancel button. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel button gets its own code, NEGATIVE_BUTTON, so callers can tell it apart from
        // USER_CANCELED and SYSTEM_CANCELED, and it carries no message.
        finish(ErrorCode.NEGATIVE_BUTTON, null);
    }

    // Lifecycle changes leave a running prompt alone.
    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
