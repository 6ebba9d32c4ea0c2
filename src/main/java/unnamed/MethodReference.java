/*
 * Adapts a MethodCallResult to a Kotlin Function1: invoking it forwards the argument to success.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/* A function reference; kind 10 is result::success, replying its argument. */
public final class MethodReference implements Function1 {
    public final Object receiver;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        this.receiver = receiver;
    }

    @Override
    public Object invoke(Object argument) {
        ((MethodCallResult) receiver).success(argument);
        // Returns Unit because a Function1 must return a value even when it is called for its side
        // effect.
        return kotlin.Unit.INSTANCE;
    }
}
