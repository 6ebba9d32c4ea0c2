/*
 * Resumes a SuspendOwner's state machine: each resume stores the result in a field and calls
 * doResume again, passing this continuation as its state.
 */
package unnamed;

public final class SuspendOwnerContinuation extends ResumeContinuationBase
{
    public Object result;
    public int label;
    public final SuspendOwner owner;
    
    public SuspendOwnerContinuation(final SuspendOwner owner, final ContinuationHandle continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        // Stored first because doResume receives null as argument and must read the result from
        // here.
        this.result = result;
        // Sets the top bit of label and leaves its lower bits unchanged; doResume receives this
        // object and can read both.
        this.label |= Integer.MIN_VALUE;
        return this.owner.doResume(null, this);
    }
}
