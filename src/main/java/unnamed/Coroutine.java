/*
 * A coroutine body with one entry point whose last argument is the continuation to resume.
 */
package unnamed;

/* A coroutine whose state machine ResumeContinuation re-enters with placeholder arguments. */
public interface Coroutine {
    Object execute(Object a, int b, Object c, int d, int e, int f, kotlin.coroutines.Continuation<Object> continuation);
}
