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
        // A broadcast missing either extra is dropped before going async.
        final String stringExtra = intent.getStringExtra("callId");
        if (stringExtra == null) {
            return;
        }
        final String stringExtra2 = intent.getStringExtra("action");
        if (stringExtra2 == null) {
            return;
        }
        // goAsync keeps the broadcast alive after onReceive returns. The pending result is handed
        // to the setup callback.
        final BroadcastReceiver.PendingResult pendingResultGoAsync = goAsync();
        CallManager.launchSetup(context, stringExtra, stringExtra2, new PendingCallback(pendingResultGoAsync, 0));
    }
}
