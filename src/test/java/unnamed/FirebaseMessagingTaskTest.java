/*
 * Checks two FirebaseMessagingTask modes against a FirebaseMessaging built over a test app whose
 * data-collection default can be switched. Mode 0 requests a token sync only when auto-init is on.
 * The registrar keeps the callback registered for data-collection changes so the test can fire it
 * by hand. Mode 1 sets up proxied notifications and records in shared preferences that it has done
 * so.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataCollectionState dataCollection = new DataCollectionState(true);
    private final List<AutoInitCallback> callbacks = new ArrayList<>();

    private FirebaseMessaging messaging() {
        // Collects each callback the messaging instance registers, so that callbacks.get(0) can be
        // fired later.
        Registrar registrar = callbacks::add;
        return new FirebaseMessaging(new FirebaseApp(context, () -> dataCollection), registrar);
    }

    @Test
    public void tokenSyncStartsWhenAutoInitIsOn() {
        FirebaseMessaging messaging = messaging();
        new FirebaseMessagingTask(messaging, 0).run();
        assertEquals(1, messaging.syncRequests);

        // Without a stored or manifest flag the data-collection default decides, and its changes are followed.
        dataCollection.enabled = false;
        new FirebaseMessagingTask(messaging, 0).run();
        assertEquals(1, messaging.syncRequests);
        dataCollection.enabled = true;
        // Firing the registered callback after data collection is turned back on triggers a second
        // sync.
        callbacks.get(0).handle(null);
        assertEquals(2, messaging.syncRequests);

        // A stored flag wins over the default.
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("auto_init", false).commit();
        FirebaseMessaging stored = messaging();
        new FirebaseMessagingTask(stored, 0).run();
        assertEquals(0, stored.syncRequests);
    }

    @Test
    public void proxyNotificationsAreSetUp() {
        FirebaseMessaging messaging = messaging();
        new FirebaseMessagingTask(messaging, 1).run();
        // Mode 1 makes this package the notification delegate, asks to retain proxied
        // notifications and requests proxied data once.
        assertEquals("com.google.android.gms", context.getSystemService(NotificationManager.class).getNotificationDelegate());
        assertEquals(Boolean.TRUE, messaging.c.retainProxiedNotifications);
        assertEquals(1, messaging.c.proxiedDataRequests);
        assertTrue(context.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false));
    }
}
