/*
 * Registers itself as a broadcast receiver while a consent request runs and forwards the outcome:
 * a consent intent to ActivityBinding, a timeout to Dart. registered tracks whether the receiver
 * is in, so stop can run any number of times.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

/*
 * Dart's calls on dev.telrorio/sms_consent (kind 2), Android's SMS User Consent flow. Method names
 * are our pick: "start" {senderPhoneNumber?} listens for Play services' SMS_RETRIEVED broadcast and
 * asks for user consent; "stop" stops listening and drops a consent request not yet launched. The
 * broadcast's consent Intent waits on ActivityBinding for a resumed MainActivity; a timeout is sent
 * to Dart as "onTimeout" (the activity's answer: ActivityResultCallback).
 */
public final class ConsentHandler extends BroadcastReceiver implements MethodCallHandler {
    public boolean registered;

    public ConsentHandler(int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodCallResult result) {
        switch (call.method) {
            case "start":
                // Unregisters any earlier receiver first, so a repeated start never registers
                // twice.
                stop();
                // SEND_PERMISSION admits only senders holding that permission, and
                // RECEIVER_EXPORTED lets a broadcast from another app reach onReceive.
                SmsConsent.appContext.registerReceiver(this, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                        SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
                registered = true;
                // A null senderPhoneNumber asks for consent on a message from any sender.
                SmsRetriever.getClient(SmsConsent.appContext).startSmsUserConsent((String) call.argument("senderPhoneNumber"));
                // Replies at once; the consent outcome arrives later through onReceive.
                result.success(null);
                break;
            case "stop":
                stop();
                ActivityBinding.pendingRequest = null;
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    private void stop() {
        if (registered) {
            SmsConsent.appContext.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Status status = intent.getParcelableExtra(SmsRetriever.EXTRA_STATUS);
        // CommonStatusCodes: SUCCESS 0, TIMEOUT 15.
        if (status.getStatusCode() == 0) {
            // Stores the consent intent before asking ActivityBinding to launch it, so it waits
            // there if no activity can take it yet.
            ActivityBinding.pendingRequest = intent.getParcelableExtra(SmsRetriever.EXTRA_CONSENT_INTENT);
            ActivityBinding.dispatchPending();
        } else if (status.getStatusCode() == 15) {
            // Sent without a callback, so no reply from Dart is awaited; status codes other than 0
            // and 15 are ignored.
            SmsConsent.channel.invokeMethod("onTimeout", null, null);
        }
    }
}
