/*
 * Hosts the Flutter engine and is the activity that the shared call, picture-in-picture,
 * permission, screen-capture and activity-binding singletons point at. attachEngine runs from
 * onCreate and configureFlutterEngine, registers this instance in each singleton, and creates the
 * screen-capture and ui-sounds channels on first use. Lifecycle callbacks touch a singleton only
 * while it still references this instance, so an older or newer MainActivity is left undisturbed.
 * cleanUpFlutterEngine drops each reference and answers any pending permission or media result
 * held there.
 */
package dev.telrorio.app;

import android.app.Activity;
import android.app.PictureInPictureUiState;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActiveCallInfo;
import unnamed.ActivityBinding;
import unnamed.CallManager;
import unnamed.Channel;
import unnamed.EngineCache;
import unnamed.EngineFragment;
import unnamed.EngineHolder;
import unnamed.Errors;
import unnamed.FragmentActivityBase;
import unnamed.LifecycleState;
import unnamed.LifecycleTracker;
import unnamed.MapUtils;
import unnamed.MessengerHandle;
import unnamed.MethodResult;
import unnamed.ObserverRecord;
import unnamed.Pair;
import unnamed.PermissionBridge;
import unnamed.PipManager;
import unnamed.RendererTextureView;
import unnamed.PipSessionTracker;
import unnamed.PluginRegistrant;
import unnamed.ActivityResultCallback;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ResultObserver;
import unnamed.ResultRegistry;
import unnamed.ScreenCapture;
import unnamed.ScreenCaptureHandler;
import unnamed.SoundChannels;
import unnamed.SoundHandler;

public final class MainActivity extends FragmentActivityBase {
    public static final int VARIANT;
    /**
     * Created in the constructor because registration is only accepted before the lifecycle
     * reaches STARTED. attachEngine publishes it as ActivityBinding.launcher.
     */
    public final ResultLauncher resultLauncher;

    static {
        VARIANT = 0;
    }

    public MainActivity() {
        ResultContract contract = new ResultContract(2);
        ActivityResultCallback callback = new ActivityResultCallback(9);
        ResultRegistry registry = resultRegistry;
        // The key comes from a shared counter. For example, a counter holding 4 gives
        // "activity_rq#4" and moves to 5, so each registration gets its own key.
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        LinkedHashMap containers = registry.lifecycleContainers;
        LifecycleTracker lifecycle = this.lifecycleTracker;
        // Registration is only allowed before STARTED. Any later state throws
        // IllegalStateException naming the owner and its current state.
        if (lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.state
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message.toString());
        }
        registry.registerKey(key);
        // An existing record for the key is reused; otherwise a new one is bound to this
        // lifecycle. The observer goes into both the lifecycle and the record, and then the record
        // is stored under the key.
        ObserverRecord record = (ObserverRecord) containers.get(key);
        if (record == null) {
            record = new ObserverRecord(lifecycle);
        }
        ResultObserver observer = new ResultObserver(registry, key, callback, contract);
        record.lifecycle.addObserver(observer);
        record.observers.add(observer);
        containers.put(key, record);
        resultLauncher = new ResultLauncher(registry, key, contract, 0);
    }

    @Override
    public final EngineHolder provideFlutterEngine(Context context) {
        // Engines come from EngineCache.shared rather than being built by this activity.
        return EngineCache.shared.obtain(context);
    }

    @Override
    public final void cleanUpFlutterEngine(EngineHolder flutterEngine) {
        // Each singleton is cleared only if it still points at this activity, so a newer instance
        // that has already attached keeps its references.
        if (ActivityBinding.activity == this) {
            ActivityBinding.activity = null;
            ActivityBinding.launcher = null;
            ActivityBinding.active = false;
            // pendingRequest is dropped only when the activity is finishing. A detach without
            // finishing, such as a configuration change, keeps it.
            if (isFinishing()) {
                ActivityBinding.pendingRequest = null;
            }
        }
        if (ScreenCapture.activity == this) {
            ScreenCapture.activity = null;
        }
        PipManager pipManager = PipManager.instance;
        if (PipManager.activity == this) {
            pipManager.stopCamera("activity_detached");
            PipManager.cancelTimeout();
            PipManager.clearOverlay(true);
            PipManager.pipAllowed = false;
            PipManager.pipSupported = false;
            PipManager.activity = null;
            // A shown call whose PiP has not already stopped is marked "stopped" and blocked, and
            // the "activity_detached" reason is sent out.
            if (PipManager.currentCall != null && !Errors.areEqual(PipManager.pipState, "stopped")) {
                PipManager.pipState = "stopped";
                PipManager.pipBlocked = true;
                PipManager.sendPipState(pipManager, "stopped", "activity_detached", null, 12);
            }
        }
        if (PermissionBridge.activity == this) {
            PermissionBridge.activity = null;
            MethodResult pendingCallback = PermissionBridge.pendingCallback;
            // An outstanding permission request is answered with the permission's current status,
            // or with "notDetermined" if no permission name was recorded. Its block id is
            // released.
            if (pendingCallback != null) {
                String permission = PermissionBridge.pendingPermission;
                PermissionBridge.pendingCallback = null;
                PermissionBridge.pendingPermission = null;
                PermissionBridge.pendingRequestCode = null;
                Number requestId = PermissionBridge.pendingRequestId;
                if (requestId != null) {
                    PipManager.releaseBlock(requestId.longValue());
                }
                PermissionBridge.pendingRequestId = null;
                pendingCallback.success(permission == null ? "notDetermined" : PermissionBridge.getPermissionStatus(permission));
            }
        }
        if (CallManager.activity != this) {
            return;
        }
        // This window's keep-screen-on flag is cleared directly, because CallManager stops
        // referring to this activity on the next line.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CallManager.activity = null;
        CallManager.activityResumed = false;
        MethodResult pendingMediaResult = CallManager.pendingMediaResult;
        if (pendingMediaResult != null) {
            // A pending media request is answered with the current media permission map instead of
            // being left open.
            pendingMediaResult.success(CallManager.mediaPermissions(CallManager.cameraRequested));
        }
        CallManager.pendingMediaResult = null;
        CallManager.mediaRequestCode = null;
        Number mediaBlockId = CallManager.mediaBlockId;
        if (mediaBlockId != null) {
            PipManager.releaseBlock(mediaBlockId.longValue());
        }
        CallManager.mediaBlockId = null;
    }

    @Override
    public final void configureFlutterEngine(EngineHolder flutterEngine) {
        EngineFragment fragment = flutterFragment;
        if (fragment == null) {
            fragment = (EngineFragment) fragmentManager().findByTag("flutter_fragment");
        }
        // Plugins are registered when no fragment is found or when the fragment's delegate does
        // not have engineFromHost set.
        if (fragment == null || !fragment.delegate.engineFromHost) {
            PluginRegistrant.registerWith(flutterEngine);
        }
        attachEngine(flutterEngine);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here makes this instance current as soon as it is created. attachEngine can
        // run again from configureFlutterEngine without undoing this.
        attachEngine(EngineCache.shared.obtain(this));
        PipManager pipManager = PipManager.instance;
        // attachEngine has just set PipManager.activity to this. With a current call, the overlay
        // is re-added and the state moves to "restoring".
        if (PipManager.activity == this) {
            PipManager.pipSupported = true;
            if (PipManager.currentCall != null) {
                PipManager.pipState = "restoring";
                PipManager.sourceReady = false;
                PipManager.addOverlay(this);
                PipManager.sendPipState(pipManager, "restoring", "activity_reattached", null, 12);
            }
        }
    }

    @Override
    public final void onPause() {
        // activityResumed is cleared before refreshScreenFlags so the refresh sees the paused
        // state. PiP entry stays disallowed until onResume.
        if (CallManager.activity == this) {
            CallManager.activityResumed = false;
            CallManager.refreshScreenFlags();
        }
        if (ActivityBinding.activity == this) {
            ActivityBinding.active = false;
        }
        if (PipManager.activity == this) {
            PipManager.pipAllowed = false;
        }
        super.onPause();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PipManager pipManager = PipManager.instance;
        if (PipManager.activity == this) {
            ActiveCallInfo activeCallInfo = PipManager.currentCall;
            if (activeCallInfo != null) {
                if (isInPictureInPictureMode) {
                    // On API 35 or later, entering PiP while pipState is not "entering" first
                    // calls enterPip(this, false). The check below then either activates the entry
                    // or ends it as "stale_entry".
                    if (!Errors.areEqual(PipManager.pipState, "entering") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        pipManager.enterPip(this, false);
                    }
                    if (Errors.areEqual(PipManager.pipState, "entering") && PipManager.isPipEligible(activeCallInfo)) {
                        PipManager.transitionReady = true;
                        // Below API 35, frameReady is set here directly. On 35 and later it is
                        // left unchanged.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            PipManager.frameReady = true;
                        }
                        pipManager.activateEnteredPip();
                    } else {
                        pipManager.endPip("stale_entry", true);
                    }
                } else if (Errors.areEqual(PipManager.pipState, "entering")) {
                    PipManager.transitionReady = false;
                    PipManager.cancelTimeout();
                    PipManager.pipState = "restoring";
                    PipManager.sourceReady = false;
                    PipManager.sendPipState(pipManager, "restoring", null, null, 14);
                } else if (Errors.areEqual(PipManager.pipState, "active")) {
                    // Returning from an active PiP to full screen releases the video overlay and
                    // blacks out its container while restoring. A finishing activity or a locked
                    // device ends PiP as "dismissed" instead.
                    if (!isFinishing() && !PipManager.isDeviceLocked()) {
                        PipManager.pipState = "restoring";
                        PipManager.sourceReady = false;
                        RendererTextureView renderer = PipManager.videoOverlay;
                        if (renderer != null) {
                            renderer.release();
                        }
                        PipManager.videoOverlay = null;
                        ViewGroup pipContainer = PipManager.overlayLayout;
                        if (pipContainer != null) {
                            pipContainer.removeAllViews();
                        }
                        View pipView = PipManager.overlayLayout;
                        if (pipView != null) {
                            pipView.setBackgroundColor(Color.BLACK);
                        }
                        PipManager.sendPipState(pipManager, "restoring", null, null, 14);
                    } else {
                        pipManager.endPip("dismissed", false);
                    }
                }
            }
        }
        // Screen flags are refreshed after every PiP mode change, whether entering or leaving.
        if (CallManager.activity == this) {
            CallManager.refreshScreenFlags();
        }
    }

    @Override
    public final boolean onPictureInPictureRequested() {
        // Returning true reports the request as handled. This path passes true to enterPip, while
        // onUserLeaveHint, onPictureInPictureUiStateChanged and onPictureInPictureModeChanged pass
        // false.
        PipManager.instance.enterPip(this, true);
        return true;
    }

    @Override
    public final void onPictureInPictureUiStateChanged(PictureInPictureUiState pipUiState) {
        super.onPictureInPictureUiStateChanged(pipUiState);
        // On API 35 or later, isTransitioningToPip lets PiP setup begin while the system
        // transition is still running, ahead of onPictureInPictureModeChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && pipUiState.isTransitioningToPip()) {
            PipManager.instance.enterPip(this, false);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is matched against CallManager's media request first, then
        // PermissionBridge's. Any other code goes to the base class.
        Integer mediaRequestCode = CallManager.mediaRequestCode;
        if (mediaRequestCode == null || requestCode != mediaRequestCode.intValue()) {
            Integer permissionRequestCode = PermissionBridge.pendingRequestCode;
            if (permissionRequestCode == null || requestCode != permissionRequestCode.intValue()) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            MethodResult pendingCallback = PermissionBridge.pendingCallback;
            String permission = PermissionBridge.pendingPermission;
            PermissionBridge.pendingCallback = null;
            PermissionBridge.pendingPermission = null;
            PermissionBridge.pendingRequestCode = null;
            Number requestId = PermissionBridge.pendingRequestId;
            if (requestId != null) {
                PipManager.releaseBlock(requestId.longValue());
            }
            PermissionBridge.pendingRequestId = null;
            // Pending state is cleared and the block released even when nothing is answered, such
            // as a callback with no recorded permission.
            if (pendingCallback != null && permission != null) {
                pendingCallback.success(PermissionBridge.getPermissionStatus(permission));
            }
            return;
        }
        // When the generations differ, for example a request made in generation 3 while the
        // session is now 4, nothing is logged. The caller gets false for both microphone and
        // camera whatever grantResults holds.
        if (CallManager.mediaRequestGeneration == CallManager.sessionGeneration) {
            CallManager.logPermissions(CallManager.cameraRequested, CallManager.lastRevision);
        }
        MethodResult pendingMediaResult = CallManager.pendingMediaResult;
        if (pendingMediaResult != null) {
            Map map;
            if (CallManager.mediaRequestGeneration == CallManager.sessionGeneration) {
                map = CallManager.mediaPermissions(CallManager.cameraRequested);
            } else {
                Pair[] pairs = new Pair[2];
                Boolean denied = Boolean.FALSE;
                pairs[0] = new Pair("microphone", denied);
                pairs[1] = new Pair("camera", denied);
                map = MapUtils.mapOf(pairs);
            }
            pendingMediaResult.success(map);
        }
        // Media request state is reset and its block released in every case, the same cleanup that
        // cleanUpFlutterEngine does.
        CallManager.pendingMediaResult = null;
        CallManager.mediaRequestCode = null;
        Number mediaBlockId = CallManager.mediaBlockId;
        if (mediaBlockId != null) {
            PipManager.releaseBlock(mediaBlockId.longValue());
        }
        CallManager.mediaBlockId = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (CallManager.activity == this) {
            CallManager.activityResumed = true;
            CallManager.refreshScreenFlags();
        }
        PipManager pipManager = PipManager.instance;
        if (PipManager.activity == this) {
            PipManager.pipAllowed = true;
            PipManager.pipSupported = true;
            PipSessionTracker sessionTracker = PipManager.sessionTracker;
            // blockedAfterRelease is reset only once no block ids remain; any remaining id leaves
            // it as it was.
            if (sessionTracker.blockIds.isEmpty()) {
                sessionTracker.blockedAfterRelease = false;
            }
            PipManager.refreshAvailability();
            // A restore that is still in progress is announced again with the reason "foreground".
            if (Errors.areEqual(PipManager.pipState, "restoring")) {
                PipManager.sendPipState(pipManager, "restoring", "foreground", null, 12);
            }
        }
        if (ActivityBinding.activity != this) {
            return;
        }
        ActivityBinding.active = true;
        // active is set before dispatchPending, and both run after super.onResume.
        ActivityBinding.dispatchPending();
    }

    @Override
    public final void onStop() {
        if (CallManager.activity == this) {
            CallManager.activityResumed = false;
            CallManager.refreshScreenFlags();
        }
        PipManager pipManager = PipManager.instance;
        if (PipManager.activity == this) {
            PipManager.pipSupported = false;
            // A PiP that is active, entering or restoring is ended with "not_visible" when the
            // activity stops. Otherwise only the camera is stopped, with the same reason.
            if (!Errors.areEqual(PipManager.pipState, "active") && !Errors.areEqual(PipManager.pipState, "entering")
                    && !Errors.areEqual(PipManager.pipState, "restoring")) {
                pipManager.stopCamera("not_visible");
            } else {
                pipManager.endPip("not_visible", false);
            }
        }
        super.onStop();
    }

    @Override
    public final void onUserLeaveHint() {
        // Leaving through Home or a similar user action tries to enter PiP before the base
        // handling runs.
        PipManager.instance.enterPip(this, false);
        super.onUserLeaveHint();
    }

    public final void attachEngine(EngineHolder flutterEngine) {
        Activity previous = CallManager.activity;
        // A different activity that was current loses its keep-screen-on flag, and resumed is
        // reset, because CallManager is about to point at this instance.
        if (previous != this) {
            if (previous != null) {
                Window previousWindow = previous.getWindow();
                if (previousWindow != null) {
                    previousWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
            CallManager.activityResumed = false;
        }
        CallManager.activity = this;
        CallManager.refreshScreenFlags();
        PermissionBridge.activity = this;
        PipManager.activity = this;
        MessengerHandle messengerHandle = flutterEngine.messengerHandle;
        ScreenCapture.activity = this;
        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE follows ScreenCapture state: it is set if secure mode was requested or
            // secure content is visible, and cleared otherwise. This way the new window matches
            // state that changed while no activity was attached.
            if (!ScreenCapture.secureRequested && !ScreenCapture.secureContentVisible) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        // Channels live in static fields and are created only once, so a later activity keeps
        // using the messenger of whichever engine attached first.
        if (ScreenCapture.channel == null) {
            Channel channel = new Channel(messengerHandle.messenger, "dev.telrorio/screen_capture");
            channel.setHandler(new ScreenCaptureHandler(0));
            ScreenCapture.channel = channel;
        }
        if (SoundChannels.channel == null) {
            Context applicationContext = getApplicationContext();
            Channel channel = new Channel(messengerHandle.messenger, "dev.telrorio/ui-sounds");
            // The sound handler gets the application context, so it holds no reference to this
            // activity.
            channel.setHandler(new SoundHandler(applicationContext, 1));
            SoundChannels.channel = channel;
        }
        ResultLauncher launcher = resultLauncher;
        ActivityBinding.activity = this;
        // The launcher registered in this instance's constructor becomes the one ActivityBinding
        // uses.
        ActivityBinding.launcher = launcher;
    }
}
