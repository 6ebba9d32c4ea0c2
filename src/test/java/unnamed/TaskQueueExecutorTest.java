/*
 * Checks that TaskQueueExecutor runs tasks one at a time and in enqueue order, even on a pool of
 * four threads. Each task adds the count of tasks already running to overlaps before counting
 * itself, so any concurrency leaves overlaps above zero. The latch and the pool shutdown let all
 * 50 tasks finish before the checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskQueueExecutorTest {
    @Test
    public void queuedTasksRunOneAtATimeInOrder() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        TaskQueueExecutor queue = new TaskQueueExecutor(pool);
        List<Integer> order = new ArrayList<>();
        int[] running = new int[1];
        int[] overlaps = new int[1];
        CountDownLatch done = new CountDownLatch(50);
        for (int i = 0; i < 50; i++) {
            int n = i;
            queue.enqueue(() -> {
                synchronized (running) {
                    // This adds how many other tasks are running right now, then counts this one
                    // in; serial execution always adds 0.
                    overlaps[0] += running[0]++;
                }
                order.add(n);
                // Yielding widens the window in which a second task could start, if the queue
                // allowed it.
                Thread.yield();
                synchronized (running) {
                    running[0]--;
                }
                done.countDown();
            });
        }
        done.await(10, TimeUnit.SECONDS);
        pool.shutdown();
        pool.awaitTermination(10, TimeUnit.SECONDS);
        assertEquals(0, overlaps[0]);
        assertEquals(50, order.size());
        for (int i = 0; i < 50; i++) {
            assertEquals(i, (int) order.get(i));
        }
    }
}
