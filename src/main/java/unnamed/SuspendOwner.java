/*
 * doResume is called with a null argument whenever its continuation resumes.
 */
package unnamed;

/* A suspend function whose state machine SuspendOwnerContinuation re-enters. */
public interface SuspendOwner {
    Object doResume(Object argument, kotlin.coroutines.Continuation<Object> continuation);
}
