/*
 * Lets Java subclasses override create with the Java Continuation type: the Kotlin override wraps
 * the completion through ContinuationAdapter.wrap, which reuses existing handles, and forwards it;
 * a subclass that does not override the Java create throws.
 */
package unnamed;

/* SuspendBlock as Java subclasses see it: create takes and returns the Java Continuation type. */
public abstract class SuspendLambda extends SuspendBlock {
    public SuspendLambda(int arity, kotlin.coroutines.Continuation<Object> completion) {
        super(arity, completion);
    }

    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public kotlin.coroutines.Continuation<Object> create(kotlin.coroutines.Continuation<Object> completion, Object value) {
        return create(ContinuationAdapter.wrap(completion), value);
    }
}
