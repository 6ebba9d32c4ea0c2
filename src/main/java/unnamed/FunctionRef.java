/*
 * Answers isCancelled by reading the receiver, which must be an AtomicBoolean or a
 * ClassCastException follows; the other constructor arguments are not kept.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/* A bound reference to a function of its receiver (Kotlin's receiver::name): here AtomicBoolean.get. */
public final class FunctionRef implements CancellationCheck {
    public final Object receiver;

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.receiver = receiver;
    }

    @Override
    public Object isCancelled() {
        return ((AtomicBoolean) receiver).get();
    }
}
