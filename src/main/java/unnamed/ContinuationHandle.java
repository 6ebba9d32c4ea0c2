package unnamed;

/* The continuation type own coroutine frames implement. */
public interface ContinuationHandle extends Continuation {
}
