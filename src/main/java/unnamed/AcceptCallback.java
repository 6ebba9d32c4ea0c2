/*
 * A Kotlin Function1 that CallingActivity gets as the completion of a prompt action. invoke
 * receives that action's outcome, may report a failure or open MainActivity, and then closes the
 * activity.
 */
package unnamed;

import android.content.Intent;

import dev.talkorx.app.R;
import dev.telrorio.app.CallingActivity;
import dev.telrorio.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
 * What the lock-screen prompt does once its action is done: kind 0 (answer) opens the app, or
 * shows that answering failed; kind 1 (decline) closes the prompt.
 */
public final class AcceptCallback implements Function1 {
    public final CallingActivity activity;
    public final int kind;

    public AcceptCallback(CallingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object ok) {
        // Anything but Boolean.TRUE, including null, counts as a failed answer, and the activity
        // stays open so the failure text stays visible.
        if (kind == 0 && !Boolean.TRUE.equals(ok)) {
            activity.statusText.setText(R.string.call_failed);
            return Unit.INSTANCE;
        }
        if (kind == 0) {
            // SINGLE_TOP reuses a MainActivity already on top of the task instead of stacking a
            // second one.
            activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Reached for every case except a failed answer, so any kind other than 0 and 1 also just
        // closes the activity.
        activity.finish();
        return Unit.INSTANCE;
    }
}
