/*
 * Static helper with no instances; it builds success replies.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ResultWrapper {
    private ResultWrapper() {
    }

    /* A success reply to Dart: the one-element list holding the result. */
    public static List wrap(Object result) {
        // The list is immutable and always has one element, so a null result becomes a list
        // holding null.
        return Collections.singletonList(result);
    }
}
