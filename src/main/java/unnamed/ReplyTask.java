/*
 * run replies success with null through the stored callback each time it runs, and sends nothing
 * else.
 */
package unnamed;

/* Replies null to a finished call (kind 0: recording stopped, 3: session released). */
public final class ReplyTask implements Runnable {
    public final ImportCallback result;

    public ReplyTask(ImportCallback result, int kind) {
        this.result = result;
    }

    @Override
    public void run() {
        result.success(null);
    }
}
