/*
 * Passes launch inputs through as Intents and pairs each result for ResultObserver and
 * ResultRegistry.
 */
package unnamed;

import android.content.Intent;

/* How a launch input becomes an Intent and a result becomes a value; kind 2 starts an activity for result. */
public final class ResultContract {
    public ResultContract(int kind) {
    }

    public Intent createIntent(Object input) {
        // The input must already be an Intent; anything else throws ClassCastException, and null
        // passes through.
        return (Intent) input;
    }

    /* The result code and the returned Intent. */
    public Object parseResult(int resultCode, Intent data) {
        return new Pair(resultCode, data);
    }
}
