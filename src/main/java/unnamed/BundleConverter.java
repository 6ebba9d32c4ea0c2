/*
 * Wraps a value in a Bundle unless it already is one.
 */
package unnamed;

import android.os.Bundle;

/* Converts a list entry to a Bundle; kind 6 converts a cue. */
public final class BundleConverter {
    /**
     * kind is not stored, so all instances convert alike.
     */
    public BundleConverter(int kind) {
    }

    /* A Bundle passes through; other cues are kept as their text under the cue text key "0". */
    public Object convert(Object value) {
        if (value instanceof Bundle) {
            return value;
        }
        Bundle bundle = new Bundle();
        // String.valueOf turns a null value into the text "null".
        bundle.putCharSequence("0", String.valueOf(value));
        return bundle;
    }
}
