/*
 * Owns the CancellationSignal of one prompt showing: show starts authentication with it and cancel
 * fires it.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/* One showing of the system authentication prompt; cancel dismisses it. */
public final class AuthDialog {
    public final Executor executor;
    public final BiometricPrompt.AuthenticationCallback callback;
    /**
     * A CancellationSignal stays cancelled once fired, so a new showing needs a new AuthDialog.
     */
    public final CancellationSignal signal = new CancellationSignal();

    public AuthDialog(FragmentActivityMarker activity, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void show(BiometricPrompt prompt) {
        // The callback receives its results through executor.
        prompt.authenticate(signal, executor, callback);
    }

    public void cancel() {
        signal.cancel();
    }
}
