/*
 * A Kotlin Function1 that finishes the held PendingResult whatever outcome it is invoked with.
 */
package unnamed;

import android.content.BroadcastReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* Ends a receiver's async broadcast once its work is done (kind 0 call action, 1 push, 2 PiP). */
public final class PendingCallback implements Function1 {
    public final BroadcastReceiver.PendingResult pendingResult;

    public PendingCallback(BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.pendingResult = pendingResult;
    }

    public void finish() {
        pendingResult.finish();
    }

    @Override
    public Object invoke(Object outcome) {
        // PendingResult.finish throws IllegalStateException on a second call, so call invoke or
        // finish at most once.
        finish();
        return Unit.INSTANCE;
    }
}
