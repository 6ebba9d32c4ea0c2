/*
 * Runs one of two actions on a FirebaseMessaging instance, chosen by kind. Kind 0 calls k only
 * when auto-init is enabled. Any other kind prepares the context, applies the proxy setting using
 * the result of j, and then calls g only if j returns true.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingTask
implements Runnable {
    public final int kind;
    public final FirebaseMessaging messaging;

    public FirebaseMessagingTask(FirebaseMessaging firebaseMessaging, int kind) {
        this.kind = kind;
        this.messaging = firebaseMessaging;
    }

    @Override
    public final void run() {
        FirebaseMessaging firebaseMessaging = this.messaging;
        switch (kind) {
            default: {
                Context context = firebaseMessaging.b;
                MediaFormats.prepare(context);
                Logging.applyProxySetting(context, firebaseMessaging.c, firebaseMessaging.j());
                if (!firebaseMessaging.j()) break;
                firebaseMessaging.g();
                break;
            }
            case 0: {
                if (!firebaseMessaging.e.isAutoInitEnabled()) break;
                firebaseMessaging.k();
            }
        }
    }
}
