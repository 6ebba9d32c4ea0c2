/*
 * Holds the shared state of a task queue: a lock object, a list of pending entries and a running
 * flag. The constructor creates only the lock and the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskQueue {

    /**
     * A private monitor object allocated per queue.
     */
    public final Object lock;
    public final ArrayList pending;
    public boolean running;

    public TaskQueue(Executor source, TaskCallback callback) {
        this.lock = new Object();
        this.pending = new ArrayList();
    }
}
