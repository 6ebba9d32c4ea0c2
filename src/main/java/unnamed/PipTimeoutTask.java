/*
 * A Runnable dispatcher: kind 12 runs a PipTimeoutRunnable, kind 20 drains a TaskQueueExecutor,
 * and any other kind does nothing.
 */
package unnamed;

/* A posted task; kind selects what it runs on its target. */
public final class PipTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public PipTimeoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                ((PipTimeoutRunnable) target).run();
                break;
            case 20:
                drain((TaskQueueExecutor) target);
                break;
        }
    }

    // Runs one queued task unless another drain is running, then schedules the next drain while
    // tasks remain, so the queue's tasks run one at a time in order.
    private static void drain(TaskQueueExecutor queue) {
        // Only one thread gets in. A losing thread returns, because the winner's finally block
        // reschedules while tasks remain.
        if (!queue.started.compareAndSet(false, true)) {
            return;
        }
        try {
            Runnable task = (Runnable) queue.queue.poll();
            if (task != null) {
                task.run();
            }
        } finally {
            // Cleared before the emptiness check so the next scheduled drain can enter. A task
            // that throws still releases the flag and reschedules before the exception propagates.
            queue.started.set(false);
            if (!queue.queue.isEmpty()) {
                queue.executor.execute(new PipTimeoutTask(20, queue));
            }
        }
    }
}
