/*
 * Turns the SMS consent activity's result into one of two calls on the shared SmsConsent channel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/*
 * Receives an activity result (MainActivity's kind 9: the result of an ActivityBinding request, the
 * SMS consent activity). Dart gets "onMessage" with the SMS text when the user allowed it, else
 * "onDenied", on SmsConsent.channel.
 */
public final class ActivityResultCallback {
    /**
     * kind is not stored, so every instance behaves the same.
     */
    public ActivityResultCallback(int kind) {
    }

    public void onActivityResult(Object result) {
        // The result must be a Pair of the Integer result code and the returned Intent; anything
        // else fails the casts with ClassCastException.
        Pair pair = (Pair) result;
        Intent data = (Intent) pair.second;
        // RESULT_OK without an Intent is reported as a denial.
        if ((Integer) pair.first == Activity.RESULT_OK && data != null) {
            SmsConsent.channel.invokeMethod("onMessage", data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE), null);
        } else {
            SmsConsent.channel.invokeMethod("onDenied", null, null);
        }
    }
}
