/*
 * Turns a tap on the call prompt into a backend action: onClick passes the activity as context,
 * the call id and the action picked by kind to CallManager.launchSetup, and the outcome goes to an
 * AcceptCallback built from the same activity and kind.
 */
package unnamed;

import android.view.View;

import dev.telrorio.app.CallingActivity;

/* The prompt's buttons: kind 0 answers the call, 1 declines it. */
public final class CallActionListener implements View.OnClickListener {
    public final CallingActivity activity;
    public final String callId;
    public final int kind;

    public CallActionListener(CallingActivity activity, String callId, int kind) {
        this.activity = activity;
        this.callId = callId;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every kind other than 0 sends decline, not only 1.
        CallManager.launchSetup(activity, callId, kind == 0 ? "accept" : "decline", new AcceptCallback(activity, kind));
    }
}
