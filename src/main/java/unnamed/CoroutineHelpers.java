package unnamed;

import kotlin.ResultKt;

/* Borrowed minimal copy (owner hE, SuspendBlock.kt): helpers of the coroutine bodies. */
public final class CoroutineHelpers {
    /* Rethrows the exception of a failed result (an own Failure or Kotlin's). */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result instanceof Failure ? ResultKt.createFailure(((Failure) result).exception) : result);
    }
}
