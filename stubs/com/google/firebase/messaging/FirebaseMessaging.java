// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging, obfuscated members as the
// app's build calls them): a app, b context, c Play services calls, e auto-init; g() fetches proxied
// notification data, j() whether proxied notifications are retained, k() starts a token sync (counted here).
package com.google.firebase.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.FirebaseApp;

import unnamed.ScrollHelper;
import unnamed.Subscriber;

public class FirebaseMessaging {
    public final FirebaseApp a;
    public final Context b;
    public final GmsRpc c = new GmsRpc();
    public final ScrollHelper e;
    public int syncRequests;

    public FirebaseMessaging(FirebaseApp app, Subscriber subscriber) {
        this.a = app;
        this.b = app.a;
        this.e = new ScrollHelper(subscriber, null, null, this, false);
    }

    public void g() {
        c.getProxiedNotificationData();
    }

    public boolean j() {
        return Build.VERSION.SDK_INT >= 29
                && "com.google.android.gms".equals(b.getSystemService(NotificationManager.class).getNotificationDelegate());
    }

    public void k() {
        syncRequests++;
    }
}
