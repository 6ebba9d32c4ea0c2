/*
 * Hands tasks to an executor. Each enqueue appends the task to a concurrent queue and then posts a
 * PipTimeoutTask, built with 20 and this submitter, to the wrapped ExecutorService.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskQueueExecutor implements TaskSubmitter {

	public final ExecutorService executor;
	public final ConcurrentLinkedQueue queue;

	public final AtomicBoolean started;

	public TaskQueueExecutor(ExecutorService executorService) {
		this.executor = executorService;
		this.queue = new ConcurrentLinkedQueue();
		this.started = new AtomicBoolean(false);
	}

	@Override
	public final void enqueue(QueuedTask task) {
		queue.add(task);
		// One runnable is posted per enqueue, so N calls schedule N runnables even when the queue
		// already holds earlier tasks.
		executor.execute(new PipTimeoutTask(20, this));
	}
}
