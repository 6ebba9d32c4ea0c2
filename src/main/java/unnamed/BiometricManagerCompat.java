/*
 * A thin wrapper that looks up the platform BiometricManager once and forwards availability checks
 * to it.
 */
package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public final class BiometricManagerCompat {
    public final BiometricManager manager;

    public BiometricManagerCompat(Context context) {
        // getSystemService can return null where the service is absent, and canAuthenticate would
        // then throw NullPointerException.
        this.manager = context.getSystemService(BiometricManager.class);
    }

    /* 0 when the given authenticators (BiometricManager.Authenticators bits) can be used. */
    public int canAuthenticate(int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
