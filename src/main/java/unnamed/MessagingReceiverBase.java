/*
 * Forwards each received broadcast's extras to the app's own messaging service in a new
 * MESSAGING_EVENT intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The FCM receiver: hands each data message to the app's messaging service. It does not take the
 * receiver's PendingResult, so a subclass may still call goAsync.
 */
public class MessagingReceiverBase extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // setPackage keeps the intent inside this app, so only this app's service can receive it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // A broadcast without extras is still forwarded, as an event with no extras.
        if (intent.getExtras() != null) {
            event.putExtras(intent.getExtras());
        }
        try {
            context.startService(event);
        } catch (IllegalStateException | SecurityException e) {
            // A background start is refused; the message stays with the receiver.
        }
    }
}
