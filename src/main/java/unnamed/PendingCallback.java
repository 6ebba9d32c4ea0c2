package unnamed;

import android.content.BroadcastReceiver;

import kotlin.Unit;

/* Borrowed minimal copy (hB owns PendingCallback): finishes a receiver's pending broadcast. */
public final class PendingCallback implements Invoker {
    public final BroadcastReceiver.PendingResult pendingResult;
    public final int kind;

    public PendingCallback(BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.pendingResult = pendingResult;
        this.kind = kind;
    }

    public void finish() {
        pendingResult.finish();
    }

    @Override
    public Object invoke(Object outcome) {
        finish();
        return Unit.INSTANCE;
    }
}
