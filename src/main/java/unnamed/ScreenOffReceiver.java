/*
 * Reacts only to the screen-off broadcast, and then asks PipManager to end PiP with the reason
 * not_visible.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

/* Screen off: the call is no longer visible, so a PiP entry or window in progress is ended. */
public final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.equals treats a null pipState as not stopped, so endPip is called in that case
        // too.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && !Objects.equals(PipManager.pipState, "stopped")) {
            PipManager.instance.endPip("not_visible", true);
        }
    }
}
