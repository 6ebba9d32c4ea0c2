/*
 * createLazy ignores the requested mode; the value starts as the Uninitialized.KIND_11 marker with
 * the initializer stored.
 */
package unnamed;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class LazyUtils {
    /* A value computed once by initializer; every mode gets the publication-safe LazyValue. */
    public static LazyValue createLazy(LazyThreadSafetyMode mode, Function0 initializer) {
        LazyValue value = new LazyValue();
        value.initializer = initializer;
        value.t = Uninitialized.KIND_11;
        return value;
    }
}
