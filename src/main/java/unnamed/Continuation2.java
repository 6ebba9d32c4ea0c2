package unnamed;

/* Base of the resume frames: a suspend block without a body of its own to create. */
public abstract class Continuation2 extends SuspendBlock {
    public Continuation2(kotlin.coroutines.Continuation<Object> completion) {
        super(0, completion);
    }
}
