/*
 * Turns a broadcast that carries callId and action string extras into a call action for
 * CallManager.launchSetup. goAsync keeps the broadcast open, and its PendingResult is handed over
 * inside a PendingCallback.
 */
package dev.telrorio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallManager;
import unnamed.PendingCallback;

public final class CallingActionReceiver extends BroadcastReceiver {
    public static final int VARIANT;

    static {
        VARIANT = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String callId = intent.getStringExtra("callId");
        // If either extra is missing, the method returns before goAsync, so the broadcast finishes
        // synchronously and nothing is launched.
        if (callId == null) {
            return;
        }
        final String action = intent.getStringExtra("action");
        if (action == null) {
            return;
        }
        final BroadcastReceiver.PendingResult pendingResultGoAsync = goAsync();
        CallManager.launchSetup(context, callId, action, new PendingCallback(pendingResultGoAsync, 0));
    }
}
