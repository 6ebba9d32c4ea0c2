package unnamed;

import android.content.BroadcastReceiver;

/* Borrowed minimal copy (owner hB): ends a receiver's asynchronous work. */
public final class PendingCallback {
    public final BroadcastReceiver.PendingResult pendingResult;
    public final int kind;

    public PendingCallback(BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.pendingResult = pendingResult;
        this.kind = kind;
    }

    public void finish() {
        pendingResult.finish();
    }
}
