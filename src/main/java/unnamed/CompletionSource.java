/*
 * A one-shot latch: setResult counts it down, and later calls leave it at zero.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/* Completed once with a result; await waits for it. */
public final class CompletionSource {
    public final CountDownLatch done = new CountDownLatch(1);

    public void setResult(Object result) {
        done.countDown();
    }
}
