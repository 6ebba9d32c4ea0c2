/*
 * Reports an error to an ImportCallback with code "-1", the throwable's own message (which may be
 * null) and no details; the kind argument is not stored.
 */
package unnamed;

/* Replies a failed call's error. */
public final class ErrorReplyTask implements Runnable {
    public final ImportCallback result;
    public final Throwable error;

    public ErrorReplyTask(int kind, ImportCallback result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        result.error("-1", error.getMessage(), null);
    }
}
