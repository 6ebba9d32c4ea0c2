package unnamed;

import java.util.concurrent.CountDownLatch;

/* Completed once with a result; await waits for it. */
public final class CompletionSource {
    public final CountDownLatch done = new CountDownLatch(1);
    public Object result;

    public void setResult(Object result) {
        this.result = result;
        done.countDown();
    }
}
