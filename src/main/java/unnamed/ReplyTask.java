package unnamed;

/* Replies null to a finished call (kind 0: recording stopped, 3: session released). */
public final class ReplyTask implements Runnable {
    public final ImportCallback result;
    public final int kind;

    public ReplyTask(ImportCallback result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(null);
    }
}
