/*
 * Adapts one target object to two roles, chosen by which method is called: test treats it as a set
 * of ids, while onResult and onError treat it as an OutcomeReceiver.
 */
package unnamed;

import android.os.OutcomeReceiver;

import java.util.Map;
import java.util.Set;

/**
 * Merged callbacks. Kind 1 is a predicate matching diagnostics entries whose "id" is in the target
 * set; the others forward a result or an error to the target OutcomeReceiver.
 */
public final class CallbackAdapter {
    public final Object target;

    /**
     * kind is not kept, so the caller must only use methods that fit the target, or the casts
     * throw ClassCastException.
     */
    public CallbackAdapter(int kind, Object target) {
        this.target = target;
    }

    public boolean test(Object entry) {
        // An entry without an id tests null against the set.
        return ((Set) target).contains(((Map) entry).get("id"));
    }

    public void onResult(Object result) {
        ((OutcomeReceiver) target).onResult(result);
    }

    public void onError(Exception error) {
        ((OutcomeReceiver) target).onError(error);
    }
}
