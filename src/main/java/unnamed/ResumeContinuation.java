/*
 * When resumed, stores the incoming data in result and sets the sign bit of label, keeping its
 * lower bits. It then calls owner.execute again with null and zero for the other arguments and
 * itself as the last.
 */
package unnamed;

public final class ResumeContinuation extends ResumeContinuationBase {
    public boolean started;
    public Object result;
    public int label;
    public final Coroutine owner;

    public ResumeContinuation(Coroutine ownerState, ResumeContinuationBase prevStateCompletion) {
        super(prevStateCompletion);
        this.owner = ownerState;
    }

    @Override // unnamed.ResumeContinuationBase
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, 0, null, 0, 0, 0, this);
    }
}
