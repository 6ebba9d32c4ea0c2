/*
 * Creates its Task up front; setResult completes it with no exception, and fail completes it with
 * a null result.
 */
package unnamed;

/* The producer side of a Task: settles it once with a result or a failure. */
public final class TaskCompletionSource {
    public final Task task = new Task();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void fail(Exception exception) {
        task.complete(null, exception);
    }
}
