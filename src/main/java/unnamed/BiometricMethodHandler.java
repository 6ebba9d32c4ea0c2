/*
 * Answers biometric calls arriving with a reply callback, and the kind chosen at construction
 * picks a device query or an authentication request. Queries read the BiometricState host's
 * KeyguardManager and biometric manager and wrap the answer with ResultWrapper for reply. Any
 * throwable is turned into a three-string error list instead. Authentication runs checks in a
 * fixed order and answers the first failing one with an AuthError through a ResultDispatcher.
 * Otherwise it sets the shared authInProgress flag, builds an AuthController registered for
 * lifecycle callbacks, and shows an AuthDialog.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BiometricMethodHandler implements TaskHandler {
    public final BiometricHost host;
    /**
     * Values 0 to 3 select a query, and any other value starts authentication.
     */
    public final int kind;

    public BiometricMethodHandler(BiometricHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    // The kind selects which call this instance answers.
    @Override
    public void handleTask(Object obj, KeyPart reply) {

        switch (this.kind) {
            case 0: {
                List list;
                try {
                    BiometricState state = (BiometricState) this.host;
                    KeyguardManager manager = state.keyguardManager;

                    // True if the lock screen is secure or weak biometrics can authenticate, so a
                    // device with only a PIN and no enrolled fingerprint still answers true.
                    boolean isEnrolled = (manager != null && manager.isDeviceSecure())
                            || (state.biometricManager != null && state.biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS);

                    list = ResultWrapper.wrap(isEnrolled);

                } catch (Throwable throwable) {
                    // Error reply holding the exception's simple class name, its toString, and one
                    // string with the cause and full stack trace.
                    list = ArrayUtils.asList(new String[]{throwable.getClass().getSimpleName(), throwable.toString(), ErrorFormatter.format("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
                }
                reply.accept(list);
                return;
            }

            case 1: {
                List list;
                try {
                    BiometricState state = (BiometricState) this.host;

                    // Any result other than no-hardware counts as detected, so hardware with
                    // nothing enrolled still answers true. A missing manager answers false.
                    boolean isHardwareDetected = state.biometricManager != null && state.biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;

                    list = ResultWrapper.wrap(isHardwareDetected);
                } catch (Throwable throwable) {
                    list = ArrayUtils.asList(new String[]{throwable.getClass().getSimpleName(), throwable.toString(), ErrorFormatter.format("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
                }
                reply.accept(list);
                return;
            }
            case 2: {
                List list;
                try {
                    BiometricState state = (BiometricState) this.host;

                    boolean isSensorStrengthStrong = state.hasStrongSensor();

                    list = ResultWrapper.wrap(isSensorStrengthStrong);
                } catch (Throwable throwable) {
                    list = ArrayUtils.asList(new String[]{throwable.getClass().getSimpleName(), throwable.toString(), ErrorFormatter.format("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
                }
                reply.accept(list);
                return;
            }
            case 3: {
                List list;
                try {

                    BiometricState state = (BiometricState) this.host;

                    BiometricManagerCompat manager = state.biometricManager;

                    // Stays null when there is no biometric manager, so the caller then gets a
                    // null answer rather than an empty set.
                    FlagSet authBitmask = null;
                    if (manager != null) {
                        FlagSet bitmaskBuilder = ListUtils.createFlagSet();

                        // The two checks are independent: a device passing both gets WEAK and
                        // STRONG, and one passing neither gets an empty set.
                        if (manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
                            bitmaskBuilder.add(AuthenticatorType.WEAK);
                        }

                        if (manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                            bitmaskBuilder.add(AuthenticatorType.STRONG);
                        }

                        authBitmask = ListUtils.build(bitmaskBuilder);
                    }

                    list = ResultWrapper.wrap(authBitmask);
                } catch (Throwable throwable) {
                    list = ArrayUtils.asList(new String[]{throwable.getClass().getSimpleName(), throwable.toString(), ErrorFormatter.format("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
                }
                reply.accept(list);
                return;
            }

            default:

                // Throws NullPointerException for a null argument before it is cast. The list must
                // hold the policy at index 0 and the crypto object at index 1.
                obj.getClass();
                List args = (List) obj;
                AuthPolicy policy = (AuthPolicy) args.get(0);

                AuthCrypto crypto = (AuthCrypto) args.get(1);


                ResultDispatcher dispatcher = new ResultDispatcher(reply, 6);
                BiometricState state = (BiometricState) this.host;


                Activity activity = state.activity;
                AtomicBoolean authInProgress = state.authInProgress;

                // Checks run in this order and only the first match replies. So a request made
                // while one is already running reports ALREADY_IN_PROGRESS even if the activity is
                // finishing.
                if (authInProgress.get()) {
                    AuthError alreadyInProgress = new AuthError(ErrorCode.ALREADY_IN_PROGRESS, null);
                    dispatcher.invoke(new ResultSuccess(alreadyInProgress));
                } else if (activity != null ? activity.isFinishing() : true) {
                    AuthError noActivity = new AuthError(ErrorCode.NO_ACTIVITY, null);
                    dispatcher.invoke(new ResultSuccess(noActivity));
                } else if (!(activity instanceof FragmentActivityMarker)) {
                    AuthError notFragmentActivity = new AuthError(ErrorCode.NOT_FRAGMENT_ACTIVITY, null);
                    dispatcher.invoke(new ResultSuccess(notFragmentActivity));
                } else {
                    KeyguardManager manager = state.keyguardManager;

                    // Same enrollment test as kind 0.
                    boolean isEnrolled = (manager != null && manager.isDeviceSecure())
                            || (state.biometricManager != null && state.biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS);


                    if (!isEnrolled) {
                        AuthError noCredentials = new AuthError(ErrorCode.NO_CREDENTIALS, null);
                        dispatcher.invoke(new ResultSuccess(noCredentials));
                    } else {
                        // Set before the controller is built, so a second request arriving after
                        // this point is rejected by the first check above.
                        authInProgress.set(true);
                        LifecycleRegistrar registrar = state.lifecycle;
                        AuthCallbacks authCallback = new AuthCallbacks(5, state, dispatcher);
                        AuthController authController;
                        boolean isDeviceCredentialAllowed = false;
                        // Biometric-only policies never allow the device credential. Otherwise,
                        // below Android R the answer is whether the lock screen is secure, and
                        // from R on it is whether DEVICE_CREDENTIAL can authenticate.
                        if (policy.biometricOnly) {
                            isDeviceCredentialAllowed = false;
                        } else {
                            isDeviceCredentialAllowed = ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ? (state.keyguardManager != null && state.keyguardManager.isDeviceSecure()) :
                                    (state.biometricManager != null && state.biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS)
                            );
                        }

                        authController = new AuthController(registrar, (FragmentActivityMarker) activity, policy, crypto, authCallback, isDeviceCredentialAllowed);
                        // Kept on the shared state so other code holding that state can reach the
                        // running controller.
                        state.authController = authController;
                        // Without a lifecycle registrar, the controller falls back to
                        // application-wide activity lifecycle callbacks.
                        if (registrar != null) {
                            registrar.register(authController);
                        } else {
                            ((FragmentActivityMarker) activity).getApplication().registerActivityLifecycleCallbacks(authController);
                        }
                        // The dialog is built on the controller's prompt executor, reports to the
                        // controller and is shown with the controller's prompt info.
                        authController.dialog = new AuthDialog((FragmentActivityMarker) activity, authController.promptExecutor, authController);
                        authController.dialog.show(authController.promptInfo);
                    }
                }

        }
    }
}
