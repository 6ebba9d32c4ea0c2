/*
 * Running it releases one latch count, so a waiter blocks until it executes; kind is not kept.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/* Counts a latch down when run. */
public final class LatchRunnable implements Runnable {
    public final CountDownLatch latch;

    public LatchRunnable(CountDownLatch latch, int kind) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
