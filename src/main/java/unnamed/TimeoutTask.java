/*
 * Runs on the activity's deadline handler and reposts itself while the prompt's call is still
 * ringing unanswered.
 */
package unnamed;

import java.time.Duration;
import java.time.Instant;

import dev.telrorio.app.CallingActivity;

/*
 * Closes the prompt once its call stops ringing, is answered or ends; at the invite deadline the
 * call stops ringing. Checks again at most every second until then.
 */
public final class TimeoutTask implements Runnable {
    public final CallingActivity activity;

    public TimeoutTask(int kind, CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The call is keyed by the host of the activity's intent data URI; with no entry, the
        // prompt closes at once.
        CallInfo call = (CallInfo) CallManager.calls.get(activity.getIntent().getData().getHost());
        if (call != null && call.ringing && !call.answered) {
            long left = Duration.between(Instant.now(), call.deadline).toMillis();
            if (left > 0) {
                // Example: with 2500 ms left it reposts after 1000 ms; with 300 ms left it reposts
                // after 300 ms.
                activity.deadlineHandler.postDelayed(this, Math.min(left, 1000L));
                return;
            }
            call.ringing = false;
        }
        activity.finish();
    }
}
