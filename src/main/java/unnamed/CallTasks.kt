/*
 * Collects the small types behind calls: telecom session holders, tone samples and a tone player,
 * the request carrying a Dart method to callNative, the coroutine body that rings an incoming call
 * and a one-step query task. IncomingCallTask posts a notification whose buttons go to a broadcast
 * receiver and whose full-screen intent opens the calling screen. It then waits out the ring
 * timeout and cleans up if the call was not answered.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.telecom.DisconnectCause
import dev.talkorx.app.R
import kotlin.coroutines.CoroutineContext
import kotlin.math.PI
import kotlin.math.sin

enum class CallState { NEW, ACTIVE, DISCONNECTED }

/**
 * A telecom call: onDisconnect (cause, continuation) and eventHandler (event, extras,
 * continuation) are CPS functions; state follows the call and completion ends with it.
 */
class CallSession(@JvmField val onDisconnect: (Any?, Any?) -> Any?, @JvmField val eventHandler: (Any?, Any?, Any?) -> Any?) {
    @JvmField
    val state = StateSource(CallState.NEW)
    @JvmField
    val completion = CompletableValue()
}

class LegacyCallSession(@JvmField val eventHandler: (Any?, Any?, Any?) -> Any?)

interface CallControl {
    fun disconnect(cause: DisconnectCause, k: CoroutineContinuation?): Any?
}

class ToneToken

enum class ToneType { BUSY }

object ToneSamples {
    /* 16 kHz samples of one cadence: busy is 480 + 620 Hz for 500 ms, then 500 ms of silence. */
    @JvmStatic
    fun forTone(type: ToneType): ShortArray = ShortArray(16000) { i ->
        if (i >= 8000) 0 else ((sin(2 * PI * 480 * i / 16000) + sin(2 * PI * 620 * i / 16000)) * 8000).toInt().toShort()
    }
}

class TonePlayer {
    @JvmField
    var track: AudioTrack? = null

    /**
     * With no track this does nothing. track is null afterwards, so a second call also does
     * nothing.
     */
    fun stop() {
        track?.stop()
        track?.release()
        track = null
    }
}

/**
 * Carries a Dart method name and its raw arguments from CallHandler to CallManager.callNative.
 */
class NativeCallRequest(@JvmField val method: String, @JvmField val arguments: Any?)

/**
 * Rings an incoming call: a full-screen notification (answer/decline actions) until it is answered
 * or ringTimeoutMs passes; an unanswered call then stops ringing and is removed.
 */
class IncomingCallTask(@JvmField val call: CallInfo, @JvmField val ringTimeoutMs: Long, k: Any?, id: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        val context = CallManager.context
        val manager = CallManager.notificationManager()
        // The channel is created only if absent, so settings already on it are left alone.
        if (manager.getNotificationChannel("calls.v2") == null) {
            manager.createNotificationChannel(NotificationChannel("calls.v2", "Calls", NotificationManager.IMPORTANCE_HIGH))
        }
        // The call id goes into the data URI, so each call's screen intent is distinct.
        val screen = Intent(Intent.ACTION_VIEW, Uri.parse("telrorio-call://" + call.callId))
            .setClassName(context, "dev.telrorio.app.CallingActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_UPDATE_CURRENT lets a repeat notification for the same request code refresh its
        // extras.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val builder = Notification.Builder(context, "calls.v2")
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle(call.displayName ?: "SampleChat")
            .setCategory(Notification.CATEGORY_CALL)
            .setOngoing(true)
            .setFullScreenIntent(PendingIntent.getActivity(context, 0, screen, flags), true)
        // Index 0 becomes accept and 1 decline, both in the action extra and in the request code.
        for ((index, action) in listOf("accept", "decline").withIndex()) {
            val button = Intent().setClassName(context, "dev.telrorio.app.CallingActionReceiver")
                .putExtra("callId", call.callId).putExtra("action", action)
            val label = if (index == 0) R.string.call_answer else R.string.call_decline
            builder.addAction(Notification.Action.Builder(null, context.getString(label),
                PendingIntent.getBroadcast(context, call.callId.hashCode() * 2 + index, button, flags)).build())
        }
        // Tag callId with id 1 is the same pair performAction cancels once the call is acted on.
        manager.notify(call.callId, 1, builder.build())
        try {
            // The finally also runs if the coroutine is cancelled during the delay, so an
            // unanswered call is cleaned up either way.
            kotlinx.coroutines.delay(ringTimeoutMs)
        } finally {
            if (!call.answered) {
                call.ringing = false
                // The two-argument remove drops the entry only while it still maps to this
                // CallInfo, so a newer CallInfo under the same id stays.
                CallManager.calls.remove(call.callId, call)
                manager.cancel(call.callId, 1)
            }
        }
        return Unit
    }
}

class QueryRunner(@JvmField val context: CoroutineContext)

fun interface QueryKey {
    fun query(argument: Long?): Any?
}

class QueryStep(@JvmField val key: QueryKey?, @JvmField val argument: Long?, k: Any?, id: Int) : suspend (Any?) -> Any? {
    /**
     * key must be set; with a null key, running the step throws NullPointerException.
     */
    override suspend fun invoke(scope: Any?): Any? = key!!.query(argument)
}
