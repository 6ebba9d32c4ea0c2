/*
 * Relays microphone mute changes to a callback. On each broadcast whose action is the
 * microphone-mute-changed action, it reads the current mute flag from the system AudioManager and
 * passes it to muteListener as a boxed Boolean, if a listener is set.
 */
package androidx.core.telecom.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import kotlin.jvm.functions.Function1;

public final class MuteStateReceiver extends BroadcastReceiver {
    /**
     * Set by the one-argument constructor. Because it is public it can be replaced later, and a
     * null value makes onReceive skip the callback.
     */
    public Function1 muteListener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;
        if (intent == null) {
            action = null;
        } else {
            action = intent.getAction();
        }
        if ("android.media.action.MICROPHONE_MUTE_CHANGED".equals(action)) {
            Object systemService;
            if (context == null) {
                systemService = null;
            } else {
                systemService = context.getSystemService("audio");
            }
            AudioManager audioManager = (AudioManager) systemService;
            Function1 listener = this.muteListener;
            if (listener != null) {
                listener.invoke(audioManager.isMicrophoneMute());
            }
        }
    }

    public MuteStateReceiver(Function1 invoker) {
        this();
        this.muteListener = invoker;
    }

    public MuteStateReceiver() {}
}
