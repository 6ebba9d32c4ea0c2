/*
 * An immutable wrapper that keeps one notification's payload as the Intent that carries it.
 */
package unnamed;

import android.content.Intent;

/* A notification's data, carried as an Intent. */
public final class NotificationData {
    public final Intent intent;

    public NotificationData(Intent intent) {
        this.intent = intent;
    }
}
