// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Messaging): b is
// the obfuscated name of the intent handling that its executor runs (DispatchRunnable kind 22).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void b(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Empty here; Firebase dispatches to onMessageReceived or onNewToken.
     */
    public void handleIntent(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
