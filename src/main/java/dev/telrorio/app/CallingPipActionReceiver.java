/*
 * Handles picture-in-picture action broadcasts keyed by bindingId and action extras. After
 * goAsync, an action applies only if PipManager has a current call, its PiP session matches the
 * binding id, and the call is PiP-eligible; every other case just finishes the broadcast. "close"
 * ends PiP, "mute" toggles the call's mute flag and republishes it, and "end" passes the callback
 * on to CallManager.launchSetup.
 */
package dev.telrorio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ActiveCallInfo;
import unnamed.CallInfo;
import unnamed.CallManager;
import unnamed.Checks;
import unnamed.PendingCallback;
import unnamed.PipManager;
import unnamed.PipSessionState;

public final class CallingPipActionReceiver extends BroadcastReceiver {
    public static final int VARIANT;

    static {
        VARIANT = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String bindingId = intent.getStringExtra("bindingId");
        // A missing bindingId or action returns before goAsync, so the broadcast ends
        // synchronously.
        if (bindingId != null) {
            final String action = intent.getStringExtra("action");
            if (action != null) {
                final BroadcastReceiver.PendingResult pendingResultGoAsync = goAsync();
                PipManager pipManager = PipManager.instance;
                PendingCallback callback = new PendingCallback(pendingResultGoAsync, 2);
                ActiveCallInfo activeCallInfo = PipManager.currentCall;
                if (activeCallInfo != null) {
                    String callId = activeCallInfo.callId;
                    if (PipSessionState.matches(PipManager.pipSession, bindingId) && PipManager.isPipEligible(activeCallInfo)) {
                        // Hash codes of "end", "mute" and "close".
                        int hashCode = action.hashCode();
                        // Hash codes pick the branch, then equals confirms the match. A string
                        // whose hash collides falls through to the plain finish below.
                        if (hashCode != 100571) {
                            if (hashCode != 3363353) {
                                if (hashCode == 94756344 && action.equals("close")) {
                                    pipManager.endPip("dismissed", true);
                                    callback.finish();
                                    return;
                                }
                            } else if (action.equals("mute")) {
                                // The new state inverts the PiP snapshot's flag, not CallManager's
                                // entry. Both are then overwritten with this same value.
                                boolean muted = !activeCallInfo.muted;
                                // The toggle applies only while the call named by user, device,
                                // call and media-session ids is still active. Otherwise nothing
                                // changes, but the broadcast is still finished.
                                if (CallManager.isCallActive(activeCallInfo.userId, activeCallInfo.deviceId, callId, activeCallInfo.mediaSessionId)) {
                                    CallInfo callInfo = (CallInfo) CallManager.calls.get(callId);
                                    if (callInfo != null) {
                                        callInfo.muted = muted;
                                        CallManager.applyMuteState(callInfo);
                                        CallManager.publishAudioState(callInfo);
                                        // currentCall is replaced by a copy carrying the new flag
                                        // rather than mutated. The PiP parameters and state are
                                        // then refreshed from it.
                                        PipManager.currentCall = ActiveCallInfo.copy(activeCallInfo, muted, 16255);
                                        PipManager.applyPipParams();
                                        PipManager.sendPipState(pipManager, "action", null, muted, 2);
                                    }
                                }
                                callback.finish();
                                return;
                            }
                        } else if (action.equals("end")) {
                            PipManager.disableLocalTrack(activeCallInfo);
                            Context pipContext = PipManager.context;
                            // PipManager.context must be set by this point; if it is not,
                            // throwUninitialized fails before launchSetup runs.
                            if (pipContext == null) {
                                Checks.throwUninitialized("context");
                                throw null;
                            }
                            // The callback is passed on instead of being finished, so this path
                            // returns with the broadcast still pending.
                            CallManager.launchSetup(pipContext, callId, "end", callback);
                            return;
                        }
                        callback.finish();
                        return;
                    }
                }
                callback.finish();
                return;
            }
        }
    }
}
