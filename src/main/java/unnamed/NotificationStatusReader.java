/*
 * Looks up the NotificationManager system service once, at construction, and keeps it for later
 * reads.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/* The app's notification manager. */
public final class NotificationStatusReader {
    public final NotificationManager notificationManager;

    public NotificationStatusReader(Context context) {
        this.notificationManager = context.getSystemService(NotificationManager.class);
    }
}
