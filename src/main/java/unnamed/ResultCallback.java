package unnamed;

import java.util.concurrent.CountDownLatch;

/* A completer: the first set or setException wins; get waits for it. */
public final class ResultCallback {
    public final CountDownLatch done = new CountDownLatch(1);
    public Object value;
    public Throwable exception;

    public synchronized boolean set(Object value) {
        if (done.getCount() == 0) {
            return false;
        }
        this.value = value;
        done.countDown();
        return true;
    }

    public synchronized boolean setException(Throwable exception) {
        if (done.getCount() == 0) {
            return false;
        }
        this.exception = exception;
        done.countDown();
        return true;
    }
}
