/*
 * A lazily computed value that several threads may initialize at once. Each racing thread may run
 * the initializer, but compareAndSet stores only the first result, and every caller then returns
 * that stored value.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class LazyValue implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "t");
    public volatile Function0 initializer;
    // Holds the computed value; looked up by name through VALUE_UPDATER.
    public volatile Object t;

    @Override
    public final Object getValue() {
        Object value = this.t;
        Uninitialized uninitialized = Uninitialized.KIND_11;
        if (value != uninitialized) {
            return value;
        }
        Function0 function = this.initializer;
        if (function != null) {
            Object computed = function.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;
            do {
                if (updater.compareAndSet(this, uninitialized, computed)) {
                    // Clearing the initializer after publishing lets its captures be collected; a
                    // later caller that reads null falls through to the stored value.
                    this.initializer = null;
                    return computed;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.t;
    }

    @Override
    public final boolean isInitialized() {
        return this.t != Uninitialized.KIND_11;
    }

    @Override
    public final String toString() {
        // toString never runs the initializer and only reports a value that already exists.
        if (this.t != Uninitialized.KIND_11) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
