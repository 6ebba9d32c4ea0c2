/*
 * Takes queued tasks through a single enqueue call.
 */
package unnamed;

/* Accepts tasks to run. */
public interface TaskSubmitter {
    void enqueue(QueuedTask task);
}
