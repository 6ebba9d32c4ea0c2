/*
 * Forwards 0 and the completion continuation to SuspendBlock's constructor; because it is
 * abstract, it is used only through subclasses.
 */
package unnamed;

/* Base of the resume frames: a suspend block without a body of its own to create. */
public abstract class ResumeContinuationBase extends SuspendBlock {
    public ResumeContinuationBase(kotlin.coroutines.Continuation<Object> completion) {
        super(0, completion);
    }
}
