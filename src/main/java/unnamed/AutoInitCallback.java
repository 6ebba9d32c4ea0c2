/*
 * Reacts to an event by checking the auto-init setting and, when it is on, calling into the
 * FirebaseMessaging instance held as shared state.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

/* On a change of the data-collection default, starts a token sync if auto-init is now on. */
public final class AutoInitCallback {
    public final ScrollHelper autoInit;

    public AutoInitCallback(ScrollHelper autoInit) {
        this.autoInit = autoInit;
    }

    public void handle(Object event) {
        // The event itself is not inspected; only the current setting decides.
        if (autoInit.isAutoInitEnabled()) {
            ((FirebaseMessaging) autoInit.sharedState).k();
        }
    }
}
