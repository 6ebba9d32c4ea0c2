/*
 * Runs the picture-in-picture (PiP) lifecycle for an ongoing call. The Dart side pushes call state
 * through a method channel, and this class answers with availability maps and "onPipState" events.
 * All state lives in static fields that every method shares, and pipState moves between "stopped",
 * "entering", "active" and "restoring". Entering PiP puts a black overlay over the activity
 * content and waits for layout, a committed frame and the host's readiness signals before the
 * state becomes active and the remote video or a placeholder text is shown. Session generations
 * and a bounded history of retired binding ids let delayed callbacks and reused ids be turned
 * away.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.cloudwebrtc.webrtc.LocalTrack;

import dev.telrorio.app.CallingPipActionReceiver;
import dev.telrorio.app.MainActivity;
import dev.talkorx.app.R;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

public final class PipManager {
    public static final PipManager instance = new PipManager();
    public static Context context;
    public static Channel channel;
    public static FlutterWebRTCPlugin webRtcPlugin;
    public static MainActivity activity;
    /**
     * Holds one of "stopped", "entering", "active" or "restoring". It is always compared with
     * Objects.equals against these literals.
     */
    public static String pipState = "stopped";
    public static ActiveCallInfo currentCall;
    public static boolean pipSupported;
    public static boolean pipAllowed;
    /**
     * Set by failPip, endPip and onHostStopped. It is cleared only when updateCallState switches
     * to a new binding id. While it is true, availability is false and enterPip returns early.
     */
    public static boolean pipBlocked;
    /**
     * sourceReady, transitionReady and frameReady are all reset to false at the start of enterPip.
     * tryEnterPip needs source and transition; activateEnteredPip needs frame and transition.
     * clearOverlay resets the last two.
     */
    public static boolean sourceReady;
    public static boolean transitionReady;
    public static boolean frameReady;
    /**
     * The pending 1500 ms entry timeout posted on mainHandler, or null when none is pending.
     */
    public static PipTimeoutTask timeoutTask;
    public static FrameLayout overlayLayout;
    public static RendererTextureView videoOverlay;
    public static boolean observerRegistered;
    /**
     * The last "possible" value that was reported. Null means nothing has been reported for this
     * call yet, so the next refresh always sends an event, because Boolean.valueOf(x).equals(null)
     * is false.
     */
    public static Boolean lastAvailability;
    /**
     * sessionTracker holds the block ids. pipSession holds the current binding id, its generation
     * counter and the history of retired binding ids.
     */
    public static final PipSessionTracker sessionTracker = new PipSessionTracker();
    public static final PipSessionState pipSession = new PipSessionState();
    /**
     * Timeouts and PixelCopy results are delivered on the main looper through this handler, so
     * they run on the UI thread alongside the view work.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pushes freshly built params to the activity so the auto-enter flag, the actions and the
     * aspect ratio follow the current state. It does nothing without a call or an activity, and
     * any throwable from the framework is swallowed.
     */
    public static void applyPipParams() {
        ActiveCallInfo call = currentCall;
        if (call != null) {
            try {
                Activity host = activity;
                if (host != null) {
                    // autoEnter is true only on API 35+. buildPipParams still re-checks
                    // eligibility before it enables auto-enter, and it does so only on API 31+.
                    host.setPictureInPictureParams(buildPipParams(call, Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM));
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds one system PiP button whose PendingIntent broadcasts the action name and binding id
     * to CallingPipActionReceiver.
     */
    public static RemoteAction createPipAction(ActiveCallInfo call, String action, int titleRes, int iconRes) {
        Intent intent = new Intent(context, CallingPipActionReceiver.class);
        // The data URI carries both the action and the binding id. Because intent equality
        // includes data, the "mute", "end" and "close" pending intents stay distinct even though
        // they share request code 0.
        intent.setData(new Uri.Builder().scheme("telrorio-pip").authority(action).appendPath(call.bindingId).build());
        intent.putExtra("bindingId", call.bindingId);
        intent.putExtra("action", action);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent instead
        // of reusing stale ones.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Icon icon = Icon.createWithResource(context, iconRes);
        String title = context.getString(titleRes);
        String contentDescription = context.getString(titleRes);
        return new RemoteAction(icon, title, contentDescription, broadcast);
    }

    /**
     * Re-checked at almost every step, because the call can end between the entry request, the
     * layout and the frame callbacks.
     */
    public static boolean isPipEligible(ActiveCallInfo call) {
        return CallManager.isCallActive(call.userId, call.deviceId, call.callId, call.mediaSessionId);
    }

    public static void init(Context ctx, Messenger messenger, FlutterWebRTCPlugin plugin) {
        // Only the application context is kept, so the static field never holds an activity.
        context = ctx.getApplicationContext();
        webRtcPlugin = plugin;
        Channel newChannel = new Channel(messenger, "dev.telrorio/calling_pip");
        newChannel.setHandler(new CallHandler(11));
        channel = newChannel;
        // Guards against registering a second screen-off receiver when init runs again. The
        // channel and the plugin are still replaced on each call.
        if (!observerRegistered) {
            observerRegistered = true;
            context.registerReceiver(new ScreenOffReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Returns false before init has run, because context is then null. The result is reported to
     * Dart as "cameraSupported".
     */
    public static boolean hasCameraPermission() {
        Context ctx = context;
        return ctx != null && ctx.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Harmless to call when nothing is pending. It always nulls the field, so a later enterPip can
     * post a fresh task.
     */
    public static void cancelTimeout() {
        PipTimeoutTask task = timeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
        timeoutTask = null;
    }

    /**
     * "possible" is supplied by the caller, while "supported" and "cameraSupported" are recomputed
     * on every call.
     */
    public static Map availabilityMap(boolean possible) {
        Pair[] entries = new Pair[3];
        entries[0] = new Pair("supported", isPipSupported());
        entries[1] = new Pair("cameraSupported", hasCameraPermission());
        entries[2] = new Pair("possible", possible);
        return MapUtils.mapOf(entries);
    }

    /**
     * The string is returned only when the value is a non-blank String of at most 128 characters.
     * A missing key, another type, a blank string or 129 characters all fall through to
     * Errors.illegalArgument.
     */
    public static final String readStringArg(String key, Map args) {
        Object value = args.get(key);
        String text = value instanceof String ? (String) value : null;
        if (text != null) {
            if (StringUtils.isBlank(text) || text.length() > 128) {
                text = null;
            }
            if (text != null) {
                return text;
            }
        }
        Errors.illegalArgument("Failed requirement.");
        return null;
    }

    /**
     * Drops stale work. The binding id and generation must still match pipSession, the current
     * call must have the same call id, and the call must still be active. Example: a capture
     * posted with generation 4 is ignored once updateCallState has moved to a new binding and
     * bumped the generation to 5.
     */
    public static boolean isCurrentSession(ActiveCallInfo call, long generation) {
        String bindingId = call.bindingId;
        PipSessionState session = pipSession;
        if (bindingId.equals((String) session.currentBindingId) && generation == session.generation) {
            ActiveCallInfo current = currentCall;
            if (Objects.equals(current != null ? current.callId : null, call.callId) && isPipEligible(call)) {
                return true;
            }
        }
        return false;
    }

    // Bits in defaults mark arguments that fall back to their default value
    public static void sendPipState(PipManager manager, String state, String reason, Boolean muted, int defaults) {
        // Example: defaults 12 = 4|8 keeps the reason and nulls action and muted, and 14 = 2|4|8
        // nulls the reason as well. Every call in this class passes 12 or 14. Events are silently
        // dropped when there is no current call or no channel.
        if ((defaults & 2) != 0) {
            reason = null;
        }
        String action = (defaults & 4) != 0 ? null : "mute";
        if ((defaults & 8) != 0) {
            muted = null;
        }
        ActiveCallInfo call = currentCall;
        if (call != null) {
            Channel methodChannel = channel;
            if (methodChannel != null) {
                Pair[] entries = new Pair[8];
                entries[0] = new Pair("bindingId", call.bindingId);
                entries[1] = new Pair("callId", call.callId);
                entries[2] = new Pair("mediaSessionId", call.mediaSessionId);
                entries[3] = new Pair("state", state);
                // cameraSupported is recomputed for each event rather than cached.
                entries[4] = new Pair("cameraSupported", hasCameraPermission());
                entries[5] = new Pair("reason", reason);
                entries[6] = new Pair("action", action);
                entries[7] = new Pair("muted", muted);
                methodChannel.invokeMethod("onPipState", MapUtils.mapOf(entries), null);
            }
        }
    }

    /**
     * Removes one block id. Only when that removal empties the set does blockedAfterRelease record
     * whether pipAllowed was false at that moment. An unknown or repeated id changes nothing, but
     * availability is still refreshed.
     */
    public static void releaseBlock(long blockId) {
        boolean allowed = pipAllowed;
        PipSessionTracker tracker = sessionTracker;
        Set blocks = tracker.blockIds;
        if (blocks.remove(blockId) && blocks.isEmpty()) {
            tracker.blockedAfterRelease = !allowed;
        }
        refreshAvailability();
    }

    /**
     * Disables rather than disposes the local track, so the camera stops sending while the track
     * stays registered. Plugin errors are ignored, and a call without a localTrackId is skipped.
     */
    public static void disableLocalTrack(ActiveCallInfo value) {
        String localTrackId = value.localTrackId;
        if (localTrackId != null) {
            try {
                FlutterWebRTCPlugin plugin = webRtcPlugin;
                if (plugin != null) {
                    LocalTrack track = plugin.getLocalTrack(localTrackId);
                    if (track != null) {
                        track.setEnabled(false);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void addOverlay(MainActivity host) {
        // Removes any earlier overlay first, so at most one layout is tracked and attached.
        clearOverlay(false);
        ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
        FrameLayout layout = new FrameLayout(host);
        layout.setBackgroundColor(Color.BLACK);
        // Hidden from accessibility along with its children. Being clickable, it consumes touches
        // so they do not reach the content beneath it.
        layout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        layout.setClickable(true);
        // Added last to the content view, so it is drawn above the existing content.
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlayLayout = layout;
    }

    public static boolean isDeviceLocked() {
        // Requires init to have run, since context is read directly.
        return context.getSystemService(KeyguardManager.class).isKeyguardLocked();
    }

    public static PictureInPictureParams buildPipParams(ActiveCallInfo call, boolean autoEnter) {
        // Keep the aspect ratio within the range the system accepts (1/2.39 to 2.39)
        double ratio = (double) call.videoWidth / call.videoHeight;
        // The same bound is also written as 1 / 2.39. For the 9x16 default the ratio is 0.5625,
        // which is inside the range and becomes Rational(563, 1000): rounding up keeps the lower
        // bound (418.41 / 1000) inside the range.
        double limit = 0.41841004184100417;
        // updateCallState clamps width and height to 1..8192, so the division never divides by
        // zero. Example: 3000x1000 gives 3.0, which is clamped to 2.39 and becomes Rational(2390,
        // 1000).
        if (!(ratio < 0.41841004184100417)) {
            limit = 2.39;
            if (ratio > 2.39) {
                ratio = limit;
            }
        } else {
            ratio = limit;
        }
        // Example: 1920x1080 gives 1.7778, and ceil(1777.78) makes the ratio Rational(1778, 1000).
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
                .setAspectRatio(new Rational((int) Math.ceil(ratio * 1000.0), 1000));
        boolean muted = call.muted;
        // The mute button flips its label and icon with the call's muted flag. The end button is
        // always present.
        PictureInPictureParams.Builder actionsBuilder = builder.setActions(ArrayUtils.asList(new RemoteAction[]{createPipAction(call, "mute",
                muted ? R.string.call_pip_unmute : R.string.call_pip_mute,
                muted ? android.R.drawable.ic_lock_silent_mode_off : android.R.drawable.ic_lock_silent_mode),
                createPipAction(call, "end", R.string.call_pip_end, android.R.drawable.ic_menu_close_clear_cancel)}));
        // A source rect hint is set only when the overlay is at least partly visible on screen. An
        // empty rect, or no overlay at all, leaves the hint unset.
        Rect rect = new Rect();
        View overlay = overlayLayout;
        if (overlay != null) {
            overlay.getGlobalVisibleRect(rect);
        }
        if (!rect.isEmpty()) {
            actionsBuilder.setSourceRectHint(rect);
        }
        int sdk = Build.VERSION.SDK_INT;
        // setAutoEnterEnabled exists only on API 31+. Apart from the autoEnter argument, its
        // condition is the same "possible" test that refreshAvailability uses.
        if (sdk >= 31) {
            actionsBuilder.setAutoEnterEnabled(autoEnter && call.eligible && !pipBlocked && !sessionTracker.isBlocked()
                    && isPipEligible(call) && isPipSupported());
        }
        if (sdk >= 33) {
            // Sets a separate close action on API 33+. It broadcasts "close" and uses the hide
            // label.
            actionsBuilder.setCloseAction(createPipAction(call, "close", R.string.call_pip_hide,
                    android.R.drawable.ic_menu_close_clear_cancel));
        }
        return actionsBuilder.build();
    }

    /**
     * Applies the params on every call, but sends an event only when "possible" differs from
     * lastAvailability. Example: two refreshes that both compute true send a single event.
     */
    public static void refreshAvailability() {
        ActiveCallInfo call = currentCall;
        if (call != null) {
            boolean possible = call.eligible && !pipBlocked && !sessionTracker.isBlocked() && isPipEligible(call)
                    && isPipSupported();
            applyPipParams();
            if (!Boolean.valueOf(possible).equals(lastAvailability)) {
                lastAvailability = possible;
                Channel methodChannel = channel;
                if (methodChannel != null) {
                    Map availability = availabilityMap(possible);
                    Pair[] entries = new Pair[4];
                    entries[0] = new Pair("bindingId", call.bindingId);
                    entries[1] = new Pair("callId", call.callId);
                    entries[2] = new Pair("mediaSessionId", call.mediaSessionId);
                    entries[3] = new Pair("state", "availability");
                    // The availability keys and the call-identity keys do not overlap, so the
                    // merged map carries all seven entries.
                    methodChannel.invokeMethod("onPipState", MapUtils.plus(availability, MapUtils.mapOf(entries)), null);
                }
            }
        }
    }

    /**
     * Releases the renderer before touching the views. With removeViewsOnly the black layout stays
     * attached but empty; otherwise it is detached. Either way the field is nulled, so the layout
     * is no longer tracked. Every call in this class passes false.
     */
    public static void clearOverlay(boolean removeViewsOnly) {
        RendererTextureView overlay = videoOverlay;
        if (overlay != null) {
            overlay.release();
        }
        videoOverlay = null;
        FrameLayout layout = overlayLayout;
        if (layout != null) {
            if (removeViewsOnly) {
                layout.removeAllViews();
            } else {
                ViewParent parent = layout.getParent();
                ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (group != null) {
                    group.removeView(layout);
                }
            }
        }
        overlayLayout = null;
        // Resets the readiness flags, so a later entry has to wait for fresh layout and frame
        // signals.
        transitionReady = false;
        frameReady = false;
        // secureContentVisible is cleared before FLAG_SECURE is recomputed. After this, the flag stays on
        // only when ScreenCapture.secureRequested is set.
        ScreenCapture.secureContentVisible = false;
        Activity secureActivity = ScreenCapture.activity;
        if (secureActivity != null) {
            Window window = secureActivity.getWindow();
            if (window != null) {
                // With secureContentVisible already false here, only secureRequested decides the
                // flag. The return only skips the addFlags branch.
                if (!ScreenCapture.secureRequested && !ScreenCapture.secureContentVisible) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    return;
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Returns early when the same remote track is already drawn by a renderer that has not been
     * released, which avoids rebuilding on every state update. Otherwise the overlay is rebuilt
     * from scratch.
     */
    public static void showOverlay(ActiveCallInfo call) {
        FrameLayout layout = overlayLayout;
        if (layout == null) {
            return;
        }
        FlutterWebRTCPlugin plugin = webRtcPlugin;
        String remoteTrackId = call.remoteTrackId;
        RendererTextureView attached = null;
        VideoTrack track;
        if (remoteTrackId != null && plugin != null) {
            Object result;
            try {
                MediaStreamTrack found = plugin.getTrackForId(remoteTrackId, call.remotePeerConnectionId);
                result = found instanceof VideoTrack ? (VideoTrack) found : null;
            } catch (Throwable e) {
                // A failed track lookup is wrapped in Failure and then treated as having no track,
                // so the placeholder alone is shown.
                result = new Failure(e);
            }
            track = (VideoTrack) (result instanceof Failure ? null : result);
        } else {
            track = null;
        }
        if (track != null) {
            RendererTextureView current = videoOverlay;
            // Compares the track by identity, not by id.
            if (current != null && !current.released && current.track == track) {
                return;
            }
        }
        RendererTextureView previous = videoOverlay;
        if (previous != null) {
            previous.release();
        }
        videoOverlay = null;
        layout.removeAllViews();
        TextView label = new TextView(layout.getContext());
        label.setText(call.placeholder);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(3);
        label.setPadding(16, 16, 16, 16);
        // The placeholder label is always added first. The renderer, if any, goes on top of it, so
        // the text stays visible when no renderer could be created.
        layout.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (track != null) {
            Object result;
            try {
                result = new RendererTextureView(Objects.requireNonNull(layout.getContext()), track);
            } catch (Throwable e) {
                result = new Failure(e);
            }
            RendererTextureView renderer = (RendererTextureView) (result instanceof Failure ? null : result);
            if (renderer != null) {
                layout.addView(renderer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                attached = renderer;
            }
            // Stays null when creating the renderer failed, which leaves only the label.
            videoOverlay = attached;
        }
    }

    /**
     * Requires both the system PiP feature and an allowed PiP app-op for this package. The user
     * can turn the op off per app. checkOpNoThrow returns a mode instead of throwing. Note that
     * the pipSupported field is a separate flag that is not set in this class.
     */
    public static boolean isPipSupported() {
        Context ctx = context;
        if (ctx != null && ctx.getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            int uid = context.getApplicationInfo().uid;
            if (appOps.checkOpNoThrow("android:picture_in_picture", uid, context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        }
        return false;
    }

    public final void onHostStopped(boolean appBecameInactiveFromSystemEntry) {
        // Marks the source as ready before branching on pipState.
        sourceReady = true;
        // While entering, this stop may be the last missing readiness signal, so entry is tried
        // now.
        if (Objects.equals(pipState, "entering")) {
            tryEnterPip();
            return;
        }
        // Finishes a pending restore. Example: when the flag is true, the reason sent is "restore"
        // and the camera stays on; when it is false, PiP is blocked, the camera is stopped and the
        // reason is "protected_restore".
        if (Objects.equals(pipState, "restoring") && pipAllowed) {
            cancelTimeout();
            clearOverlay(false);
            pipState = "stopped";
            pipBlocked = !appBecameInactiveFromSystemEntry;
            if (!appBecameInactiveFromSystemEntry) {
                stopCamera("protected_restore");
            }
            sendPipState(this, "stopped", appBecameInactiveFromSystemEntry ? "restore" : "protected_restore", null, 12);
            return;
        }
        // Applies the same blocking as the restore branch, but reports it through an availability
        // refresh rather than a stopped event.
        if (Objects.equals(pipState, "stopped") && pipAllowed) {
            pipBlocked = !appBecameInactiveFromSystemEntry;
            clearOverlay(false);
            if (!appBecameInactiveFromSystemEntry) {
                stopCamera("protected_restore");
            }
            refreshAvailability();
        }
    }

    public final void tryEnterPip() {
        // Nothing is attempted while any block id is held.
        if (sessionTracker.isBlocked()) {
            return;
        }
        // On API 35+ the entry request is made in enterPip, so this only tries to complete
        // activation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            activateEnteredPip();
            return;
        }
        MainActivity host = activity;
        ActiveCallInfo call = currentCall;
        // Returns quietly while any readiness signal is missing, so whichever signal arrives last
        // triggers the entry.
        if (host == null || call == null || !Objects.equals(pipState, "entering") || !sourceReady || !transitionReady) {
            return;
        }
        if (!pipSupported || host.isFinishing() || isDeviceLocked() || !call.eligible || !isPipEligible(call)) {
            failPip("pip_entry_not_ready");
            return;
        }
        try {
            // A false return and an exception both report "pip_denied". On success only the
            // timeout is cancelled, and pipState stays "entering".
            if (!host.enterPictureInPictureMode(buildPipParams(call, Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM))) {
                failPip("pip_denied");
                return;
            }
            cancelTimeout();
        } catch (Exception ignored) {
            failPip("pip_denied");
        }
    }

    /**
     * Disables the local track first, then stores a copy of the call and sends "cameraStopped"
     * with the given reason. It does nothing when there is no call.
     */
    public final void stopCamera(String reason) {
        ActiveCallInfo call = currentCall;
        if (call == null) {
            return;
        }
        disableLocalTrack(call);
        // Copy of the call with the camera switched off
        currentCall = ActiveCallInfo.copy(call, false, 16319);
        sendPipState(this, "cameraStopped", reason, null, 12);
    }

    public final void clearCall() {
        ActiveCallInfo call = currentCall;
        if (call == null) {
            return;
        }
        // endPip runs while currentCall is still set, since it returns early when currentCall is
        // null.
        endPip("cleared", true);
        String bindingId = call.bindingId;
        PipSessionState session = pipSession;
        // Retires the binding id into the history so updateCallState will refuse it later. The
        // history keeps the newest 64 ids, and bumping the generation invalidates pending
        // callbacks.
        if (PipSessionState.matches(session, bindingId)) {
            ArrayDeque<String> history = (ArrayDeque<String>) session.history;
            String current = (String) session.currentBindingId;
            if (current != null) {
                history.addLast(current);
            }
            while (history.size() > 64) {
                history.removeFirst();
            }
            session.currentBindingId = null;
            session.generation += 1L;
        }
        currentCall = null;
        lastAvailability = null;
        MainActivity host = activity;
        // While the activity is in PiP, the layout stays attached; endPip has already removed its
        // views.
        if (host == null || !host.isInPictureInPictureMode()) {
            clearOverlay(false);
        }
    }

    /**
     * Completes entry only when pipState is "entering", the frame and the transition are ready,
     * and the call is still active.
     */
    public final void activateEnteredPip() {
        if (sessionTracker.isBlocked()) {
            return;
        }
        ActiveCallInfo call = currentCall;
        if (call == null || !Objects.equals(pipState, "entering") || !frameReady || !transitionReady || !isPipEligible(call)) {
            return;
        }
        cancelTimeout();
        pipState = "active";
        showOverlay(call);
        // Ends the secure period that started in enterPip. After activation, FLAG_SECURE stays on
        // only if secureRequested is set.
        ScreenCapture.secureContentVisible = false;
        Activity secureActivity = ScreenCapture.activity;
        if (secureActivity != null) {
            Window window = secureActivity.getWindow();
            if (window != null) {
                if (!ScreenCapture.secureRequested && !ScreenCapture.secureContentVisible) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        sendPipState(this, "active", null, null, 14);
    }

    public final Map updateCallState(Map args) {
        // The five identifiers must all pass readStringArg before anything else is checked.
        String bindingId = readStringArg("bindingId", args);
        String userId = readStringArg("userId", args);
        String deviceId = readStringArg("deviceId", args);
        String callId = readStringArg("callId", args);
        String mediaSessionId = readStringArg("mediaSessionId", args);
        // A flag is true only when the value equals Boolean true; a missing key or another type
        // gives false.
        boolean eligible = Objects.equals(args.get("eligible"), true);
        boolean cameraEnabled = Objects.equals(args.get("cameraEnabled"), true);
        boolean muted = Objects.equals(args.get("muted"), true);
        Object remoteTrackValue = args.get("remoteTrackId");
        String remoteTrackId = remoteTrackValue instanceof String ? (String) remoteTrackValue : null;
        Object remotePeerConnectionValue = args.get("remotePeerConnectionId");
        String remotePeerConnectionId = remotePeerConnectionValue instanceof String ? (String) remotePeerConnectionValue : null;
        Object localTrackValue = args.get("localTrackId");
        String localTrackId = localTrackValue instanceof String ? (String) localTrackValue : null;
        Object videoWidth = args.get("videoWidth");
        // Example: a width of 0 becomes 1 and 10000 becomes 8192. Non-numeric or missing sizes
        // default to 9x16.
        int width = videoWidth instanceof Number ? BitUtils.coerceIn(((Number) videoWidth).intValue(), 1, 8192) : 9;
        Object videoHeight = args.get("videoHeight");
        int height = videoHeight instanceof Number ? BitUtils.coerceIn(((Number) videoHeight).intValue(), 1, 8192) : 16;
        Object placeholder = args.get("placeholder");
        String placeholderText = placeholder instanceof String ? (String) placeholder : null;
        // A supplied placeholder goes through StringUtils.take with 120. Without one, the
        // call_pip_video string is used.
        String safePlaceholder = placeholderText != null ? StringUtils.take(120, placeholderText) : context.getString(R.string.call_pip_video);
        ActiveCallInfo nextCall = new ActiveCallInfo(
                bindingId,
                userId,
                deviceId,
                callId,
                mediaSessionId,
                eligible,
                cameraEnabled,
                muted,
                remoteTrackId,
                remotePeerConnectionId,
                localTrackId,
                width,
                height,
                safePlaceholder
        );
        ActiveCallInfo previousCall = currentCall;
        MainActivity host = activity;
        // While the activity is in PiP, a different binding ends PiP and reports it unavailable
        // without storing the new call.
        if (previousCall != null && !previousCall.bindingId.equals(bindingId) && host != null && host.isInPictureInPictureMode()) {
            endPip("binding_changed", true);
            return availabilityMap(false);
        }
        if (!CallManager.canActOnCall(userId, deviceId, callId, mediaSessionId)) {
            return availabilityMap(false);
        }
        PipSessionState session = pipSession;
        ArrayDeque<String> history = (ArrayDeque<String>) session.history;
        // A binding id in the history has been retired and is refused. The blank and length checks
        // repeat those in readStringArg.
        if (StringUtils.isBlank(bindingId) || bindingId.length() > 128 || history.contains(bindingId)) {
            return availabilityMap(false);
        }
        // A new binding id pushes the old one into the history (trimmed to 64) and bumps the
        // generation, which turns away callbacks still tied to the old id.
        if (!Objects.equals(session.currentBindingId, bindingId)) {
            String current = (String) session.currentBindingId;
            if (current != null) {
                history.addLast(current);
            }
            while (history.size() > 64) {
                history.removeFirst();
            }
            session.currentBindingId = bindingId;
            session.generation += 1L;
        }
        // When the binding changes, all per-call state is reset. Updates for the same binding keep
        // pipState and pipBlocked.
        if (!Objects.equals(previousCall != null ? previousCall.bindingId : null, bindingId)) {
            if (previousCall != null) {
                disableLocalTrack(previousCall);
            }
            clearOverlay(false);
            pipState = "stopped";
            pipBlocked = false;
            cancelTimeout();
        }
        // The call is stored before endPip runs, so stopCamera acts on the new call's data.
        currentCall = nextCall;
        if (!eligible && !Objects.equals(pipState, "stopped")) {
            endPip("ineligible", true);
        }
        // While PiP is active, the overlay is refreshed in case the remote track changed.
        if (Objects.equals(pipState, "active")) {
            showOverlay(nextCall);
            applyPipParams();
        }
        // Uses the same formula as refreshAvailability. lastAvailability is set directly, so a
        // later refresh sends an event only on change; the value is returned here instead of being
        // sent as an event.
        boolean possible = eligible && !pipBlocked && !sessionTracker.isBlocked() && isPipEligible(nextCall) && isPipSupported();
        applyPipParams();
        lastAvailability = possible;
        return availabilityMap(possible);
    }

    public final void failPip(String reason) {
        if (currentCall == null) {
            return;
        }
        cancelTimeout();
        // The camera is stopped, and PiP is blocked until a new binding id arrives.
        stopCamera(reason);
        pipState = "stopped";
        pipBlocked = true;
        applyPipParams();
        sendPipState(this, "failed", reason, null, 12);
        MainActivity host = activity;
        // Finishing the activity closes a PiP window that is already showing.
        if (host != null && host.isInPictureInPictureMode()) {
            if (host != null) {
                host.finish();
            }
            return;
        }
        // With pipAllowed, the state moves to "restoring" and sourceReady is reset, so the next
        // onHostStopped completes the restore.
        if (pipAllowed) {
            pipState = "restoring";
            sourceReady = false;
            sendPipState(this, "restoring", reason, null, 12);
        } else {
            clearOverlay(false);
        }
    }

    public final void capturePipFrame(ActiveCallInfo requestedCall, long generation, MainActivity host, int attemptId) {
        // Stale requests are dropped: a different session or generation, another activity, or a
        // state other than "entering".
        if (!isCurrentSession(requestedCall, generation) || activity != host || !Objects.equals(pipState, "entering")) {
            return;
        }
        if (!pipSupported || isDeviceLocked()) {
            failPip("pip_entry_not_ready");
            return;
        }
        View overlayLayout = PipManager.overlayLayout;
        if (overlayLayout == null) {
            failPip("pip_surface_missing");
            return;
        }
        int[] location = new int[2];
        // Builds the overlay's rectangle in window coordinates, which is the space PixelCopy reads
        // from.
        overlayLayout.getLocationInWindow(location);
        Rect rect = new Rect(
                location[0],
                location[1],
                location[0] + overlayLayout.getWidth(),
                location[1] + overlayLayout.getHeight()
        );
        View decorView = host.getWindow().getDecorView();
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if (windowInsets == null) {
            failPip("pip_surface_missing");
            return;
        }
        // The system bar and cutout inset types
        Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        if (insets == null) {
            failPip("pip_surface_missing");
            return;
        }
        // Clips the rectangle to the area inside the system bars and the cutout. Example: a
        // 1080x2400 overlay at the origin with a top inset of 100 and a bottom inset of 50 becomes
        // 0,100 to 1080,2350.
        if (!rect.intersect(insets.left, insets.top, decorView.getWidth() - insets.right, decorView.getHeight() - insets.bottom)) {
            failPip("pip_surface_missing");
            return;
        }
        if (rect.width() < 1 || rect.height() < 1) {
            failPip("pip_surface_missing");
            return;
        }
        // Caps the copy at 8,000,000 pixels. At 4 bytes per ARGB_8888 pixel, that is up to 32 MB.
        if ((long) rect.width() * rect.height() > 8000000L) {
            failPip("pip_surface_too_large");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        try {
            // PixelCopy runs asynchronously and delivers its result to the listener on
            // mainHandler. The listener receives the bitmap, and the bitmap is recycled here only
            // when the request itself throws.
            PixelCopy.request(
                    host.getWindow(),
                    rect,
                    bitmap,
                    new PipSurfaceCopyListener(bitmap, requestedCall, generation, host, attemptId),
                    mainHandler
            );
        } catch (Exception ignored) {
            bitmap.recycle();
            failPip("pip_surface_not_committed");
        }
    }

    public final void enterPip(MainActivity host, boolean enterNow) {
        ActiveCallInfo call = currentCall;
        // Every precondition is checked up front, and any failure returns without a state change
        // or an event.
        if (call == null || sessionTracker.isBlocked() || activity != host || !pipSupported || (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM && !pipAllowed) || host.isFinishing() || Objects.equals(pipState, "entering") || Objects.equals(pipState, "active") || pipBlocked || !call.eligible || !isPipEligible(call) || isDeviceLocked() || !isPipSupported()) {
            return;
        }
        // The readiness flags are reset so that only signals from this attempt count.
        pipState = "entering";
        sourceReady = false;
        transitionReady = false;
        frameReady = false;
        boolean strictApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        addOverlay(host);
        if (strictApi) {
            // While the transition runs, FLAG_SECURE is always added, because secureContentVisible is
            // true. clearOverlay and activateEnteredPip clear it again.
            ScreenCapture.secureContentVisible = true;
            Activity secureActivity = ScreenCapture.activity;
            if (secureActivity != null) {
                Window window = secureActivity.getWindow();
                if (window != null) {
                    if (!ScreenCapture.secureRequested && !ScreenCapture.secureContentVisible) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        }
        // The timeout captures the current generation. cancelTimeout runs before posting, so only
        // one timeout is ever pending.
        sendPipState(this, "entering", null, null, 14);
        long generation = pipSession.generation;
        PipTimeoutRunnable timeoutRun = new PipTimeoutRunnable(call, generation);
        cancelTimeout();
        PipTimeoutTask task = new PipTimeoutTask(12, timeoutRun);
        mainHandler.postDelayed(task, 1500L);
        timeoutTask = task;
        FrameLayout overlayLayout = PipManager.overlayLayout;
        // On API 35+, the code either waits for layout or registers a frame-commit callback and
        // invalidates the overlay to force a frame.
        if (strictApi) {
            if (overlayLayout == null) {
                failPip("pip_surface_missing");
                return;
            }
            if (!overlayLayout.isLaidOut() || overlayLayout.isLayoutRequested()) {
                overlayLayout.addOnLayoutChangeListener(new PipOverlayLayoutListener(overlayLayout, call, generation, host));
            } else {
                overlayLayout.getViewTreeObserver().registerFrameCommitCallback(new PipFrameCommitListener(call, generation, host, 1));
                overlayLayout.invalidate();
            }
            try {
                // With enterNow, entry is requested immediately with auto-enter off. A false
                // return or an exception reports "pip_denied".
                if (enterNow && !host.enterPictureInPictureMode(buildPipParams(call, false))) {
                    failPip("pip_denied");
                }
            } catch (Exception ignored) {
                failPip("pip_denied");
            }
            return;
        }
        // Below API 35, the next animation frame is awaited if layout is done; otherwise the code
        // waits for layout. With no overlay, only the timeout remains pending.
        if (overlayLayout != null && overlayLayout.isLaidOut() && !overlayLayout.isLayoutRequested()) {
            host.getWindow().getDecorView().postOnAnimation(new PipFrameCommitListener(call, generation, host, 2));
        } else if (overlayLayout != null) {
            overlayLayout.addOnLayoutChangeListener(new PipLayoutListener(host, call, generation));
        }
    }

    public final void endPip(String reason, boolean finishActivity) {
        if (currentCall == null) {
            return;
        }
        cancelTimeout();
        stopCamera(reason);
        pipState = "stopped";
        pipBlocked = true;
        applyPipParams();
        sendPipState(this, "stopped", reason, null, 12);
        MainActivity host = activity;
        // While the activity is in PiP, the renderer and the views are removed but the black
        // layout stays attached and tracked.
        boolean systemManaged = host != null && host.isInPictureInPictureMode();
        if (systemManaged) {
            RendererTextureView overlay = videoOverlay;
            if (overlay != null) {
                overlay.release();
            }
            videoOverlay = null;
            FrameLayout overlayLayout = PipManager.overlayLayout;
            if (overlayLayout != null) {
                overlayLayout.removeAllViews();
            }
            if (finishActivity) {
                host.finish();
            }
            return;
        }
        // Reads the overlayLayout field. With pipAllowed and an overlay present, the state moves
        // to "restoring" and waits for the next onHostStopped; otherwise the overlay is cleared.
        if (pipAllowed && overlayLayout != null) {
            pipState = "restoring";
            sourceReady = false;
            sendPipState(this, "restoring", reason, null, 12);
        } else {
            clearOverlay(false);
        }
    }
}
