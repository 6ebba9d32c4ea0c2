/*
 * Checks that a MuteStateReceiver registered for the microphone-mute action reports the system's
 * mute state on each broadcast: after CallManager applies muted true and then false, the listener
 * must have heard exactly true, then false. The listener records each value and returns Unit for
 * Kotlin. A second receiver is called directly with an unrelated action, and since nothing more is
 * added, it must not call its listener.
 */
package androidx.core.telecom.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallInfo;
import unnamed.CallManager;

@RunWith(RobolectricTestRunner.class)
public class MuteStateReceiverTest {
    @Test
    public void muteBroadcastsReachTheListenerWithTheSystemState() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> heard = new ArrayList<>();
        context.registerReceiver(new MuteStateReceiver(muted -> heard.add(muted) ? Unit.INSTANCE : null),
                new IntentFilter("android.media.action.MICROPHONE_MUTE_CHANGED"), Context.RECEIVER_EXPORTED);
        CallManager.init(context);
        CallInfo call = new CallInfo("c", false, false, "t", Instant.now());
        call.muted = true;
        CallManager.applyMuteState(call);
        context.sendBroadcast(new Intent("android.media.action.MICROPHONE_MUTE_CHANGED"));
        // Broadcasts are delivered on the main looper, so idling here hands over the first one
        // before the state is set back to unmuted.
        shadowOf(Looper.getMainLooper()).idle();
        call.muted = false;
        CallManager.applyMuteState(call);
        context.sendBroadcast(new Intent("android.media.action.MICROPHONE_MUTE_CHANGED"));
        new MuteStateReceiver(muted -> heard.add("other action")).onReceive(context, new Intent("other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), heard);
    }
}
