/*
 * Carries deferred work plus up to three arguments for run, which casts each slot back to the type
 * its branch expects, so kind and slot contents must agree with what the constructors store. The
 * typed constructors fix the kind (4, 10, 12, 14, 18), and the kind 4 and 18 ones put the
 * Throwable in first rather than in argument order; the general constructor takes kind last.
 * Several branches hand follow-up work to a handler or executor instead of finishing inline, such
 * as kind 3 posting a kind 4 instance to report a failure. scheduleCallback is set only by the
 * kind 10 constructor and read only in that branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

import kotlin.Unit;

import org.webrtc.EglRenderer;
import org.webrtc.audio.JavaAudioDeviceModule;

// Deferred task; "kind" selects the work, the three slots hold its arguments.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Null unless built by the kind 10 constructor; case 10 calls it with null on success or with
     * the exception on failure.
     */
    public ScheduleCallback scheduleCallback;

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public DispatchRunnable(SingleSurfaceProcessor processor, ResolutionKey key, ResultCallback callback) {
        this.kind = 12;
        this.first = processor;
        this.second = key;
        this.third = callback;
    }

    public DispatchRunnable(ClientMeetingManager scheduler, TransportContextFactory context, ScheduleCallback scheduleCallback, TransportEvent event) {
        this.kind = 10;
        this.first = scheduler;
        this.second = context;
        this.third = event;
        this.scheduleCallback = scheduleCallback;
    }

    /**
     * The kind is passed in because cases 7 and 8 both read a dispatcher, an item and a receiver;
     * the item goes into second and the receiver into third.
     */
    public DispatchRunnable(ItemDispatcher dispatcher, ItemConverter converter, SourceItem item, Object receiver, int kind) {
        this.kind = kind;
        this.first = dispatcher;
        this.second = item;
        this.third = receiver;
    }

    public DispatchRunnable(PairedSurfaceProcessor processor, ResolutionKey key, ResultCallback callback) {
        this.kind = 14;
        this.first = processor;
        this.second = key;
        this.third = callback;
    }

    /**
     * Message and cause are stored for case 18, which wraps them in an EncodingError for the
     * listener.
     */
    public DispatchRunnable(EncodingListener listener, int code, String message, Throwable cause) {
        this.kind = 18;
        this.second = listener;
        this.third = message;
        this.first = cause;
    }

    /**
     * Stores the arguments in the slots case 4 reads them from: error in first, result in second,
     * call in third.
     */
    public DispatchRunnable(ImportCallback result, MethodCall call, Throwable error) {
        this.kind = 4;
        this.second = result;
        this.third = call;
        this.first = error;
    }

    @Override
    public final void run() {
        // index and match are used only by the channel lookup in case 9.
        int index = 0;
        Object match = null;
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) this.first;
                ListRequest request = (ListRequest) this.second;
                List items = (List) this.third;
                // A non-null error takes precedence; items reach onSuccess only when error is
                // null, even if items is null too.
                if (error != null) {
                    request.callback.onError(error);
                } else {
                    request.callback.onSuccess(items);
                }
                return;
            }
            case 1: {
                AudioRecordSource source = (AudioRecordSource) this.first;
                Executor executor = (Executor) this.second;
                AudioSourceCallback callback = (AudioSourceCallback) this.third;
                // The callback can be installed only while the source's state has ordinal 0.
                // Ordinals 1 and 2 raise an illegal-state failure, and any higher ordinal returns
                // without changing anything.
                int state = EnumUtils.ordinal(source.state);
                if (state != 0) {
                    if (state == 1 || state == 2) {
                        Failures.illegalState("The audio recording callback must be registered before the audio source is started.");
                    }
                } else {
                    source.callbackExecutor = executor;
                    source.callback = callback;
                }
                return;
            }
            case 2: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                ReleaseListener listener = (ReleaseListener) this.third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // This runs even when flush or release throws. The listener task is posted
                    // only while the handler's looper thread is still alive, so posting is skipped
                    // once that thread has ended.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new TaggedRunnable(9, listener));
                    }
                    // The count and executor are shared by all pending releases under releaseLock,
                    // and the release that brings the count to 0 shuts the executor down and
                    // clears it. For example, with two tracks pending, the second release to
                    // finish is the one that shuts it down.
                    synchronized (AudioOutput.releaseLock) {
                        if (--AudioOutput.pendingReleaseCount == 0) {
                            AudioOutput.releaseExecutor.shutdown();
                            AudioOutput.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 3: {
                ChannelHandler handler = (ChannelHandler) this.first;
                MethodCall call = (MethodCall) this.second;
                ImportCallback result = (ImportCallback) this.third;
                Object outcome;
                // Any throwable from handle, errors included, is caught and wrapped in a Failure,
                // so it is reported instead of escaping this runnable.
                try {
                    handler.handle(result, call);
                    outcome = Unit.INSTANCE;
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                Throwable error = ResultSuccess.errorOf(outcome);
                // On failure a kind 4 runnable carrying the same result and call is posted to the
                // main handler, which sends the error reply on that thread.
                if (error != null) {
                    handler.mainHandler.post(new DispatchRunnable(result, call, error));
                }
                return;
            }
            case 4: {
                ImportCallback result = (ImportCallback) this.second;
                MethodCall call = (MethodCall) this.third;
                Throwable error = (Throwable) this.first;
                // The message joins the method name and the exception text. For example, a call to
                // save that fails with "denied" reports "Failed to handle save: denied".
                result.error("flutter_contacts_error", "Failed to handle " + call.method + ": " + error.getMessage(), null);
                return;
            }
            case 5: {
                AudioSourceWrapper wrapper = (AudioSourceWrapper) this.first;
                StreamCallback callback = (StreamCallback) this.second;
                Executor executor = (Executor) this.third;
                RecordingStream stream = wrapper.stream;
                // Setting a callback is refused once the stream has started, and checkNotReleased
                // runs next, so both preconditions hold before any field changes.
                StateChecks.checkState("AudioStream can not be started when setCallback.", !stream.started.get());
                stream.checkNotReleased();
                stream.callback = callback;
                stream.callbackExecutor = executor;
                // Only on API 29 (Q) and later. Any previously registered recording callback is
                // unregistered first so it is not registered twice, and the callback object is
                // created once and then registered again with the new executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RecordingCallback recordingCallback = stream.recordingCallback;
                    if (recordingCallback != null) {
                        MediaFormats.unregisterRecordingCallback(stream.audioRecord, recordingCallback);
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new RecordingCallback(stream);
                    }
                    MediaFormats.registerRecordingCallback(stream.audioRecord, executor, stream.recordingCallback);
                }
                return;
            }
            case 6: {
                CallDiagnosticsStore store = (CallDiagnosticsStore) this.first;
                Map entry = (Map) this.second;
                StoreListener listener = (StoreListener) this.third;
                // The entry is added between load and save so the stored data includes it.
                // The listener is posted only after persist returns.
                store.loadEvents();
                store.getPendingEvents().add(entry);
                store.saveEvents();
                store.getMainHandler().post(new TaggedRunnable(11, listener));
                return;
            }
            case 7: {
                ItemDispatcher dispatcher = (ItemDispatcher) this.first;
                SourceItem item = (SourceItem) this.second;
                ItemReceiver receiver = (ItemReceiver) this.third;
                // The item is converted before dispatch; cases 7 and 8 differ only in which
                // dispatcher method receives the converted item.
                dispatcher.dispatch(ItemConverter.convert(item), receiver);
                return;
            }
            case 8: {
                ItemDispatcher dispatcher = (ItemDispatcher) this.first;
                SourceItem item = (SourceItem) this.second;
                ItemUpdateReceiver receiver = (ItemUpdateReceiver) this.third;
                dispatcher.dispatchUpdate(ItemConverter.convert(item), receiver);
                return;
            }
            case 9: {
                ArrayList channels = (ArrayList) this.first;
                Payload payload = (Payload) this.second;
                String id = (String) this.third;
                try {
                    int size = channels.size();
                    // A linear scan for the first channel whose id equals the given id. If no
                    // channel matches, or the matching channel has no sink, the payload is dropped
                    // without error.
                    while (index < size) {
                        Object candidate = channels.get(index);
                        index++;
                        if (Errors.areEqual(((PayloadChannel) candidate).getId(), id)) {
                            match = candidate;
                            break;
                        }
                    }
                    PayloadChannel channel = (PayloadChannel) match;
                    if (channel != null) {
                        Sink sink = channel.getSink();
                        if (sink != null) {
                            sink.deliver(payload);
                            return;
                        }
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    // ignored
                }
                return;
            }
            case 10: {
                ClientMeetingManager scheduler = (ClientMeetingManager) this.first;
                TransportContextFactory context = (TransportContextFactory) this.second;
                String backendName = context.backendName;
                TransportEvent event = (TransportEvent) this.third;
                Logger logger = ClientMeetingManager.LOGGER;
                try {
                    Backend backend = scheduler.backendRegistry.get(backendName);
                    // An unknown backend logs a warning and the event is dropped; the callback gets
                    // the error.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        scheduleCallback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        // The cast expects every registered backend to be a DecoratingBackend; any
                        // other type raises ClassCastException, which the catch below logs and
                        // reports to the callback.
                        TransportEvent decorated = ((DecoratingBackend) backend).decorate(event);
                        // The send runs inside the guard's critical section. Exceptions from
                        // decorate or scheduling are logged and passed to the callback.
                        scheduler.guard.runCriticalSection(new ScheduledSend(scheduler, context, decorated, 0));
                        scheduleCallback.onSchedule(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onSchedule(e);
                }
                return;
            }
            case 11: {
                ViewGroup container = (ViewGroup) this.first;
                View view = (View) this.second;
                TransitionEffect effect = (TransitionEffect) this.third;
                // The container ends the view's transition before the owner's signal is completed
                // with this effect.
                container.endViewTransition(view);
                ((Signal) effect.owner.signal).complete(effect);
                return;
            }
            case 12: {
                SingleSurfaceProcessor processor = (SingleSurfaceProcessor) this.first;
                ResolutionKey key = (ResolutionKey) this.second;
                ResultCallback callback = (ResultCallback) this.third;
                // configure runs on whatever thread runs this task. A RuntimeException fails the
                // callback instead of propagating, and success completes it with null.
                try {
                    processor.renderer.configure(key);
                    callback.set(null);
                } catch (RuntimeException e) {
                    callback.setException(e);
                }
                return;
            }
            case 13: {
                SingleSurfaceProcessor processor = (SingleSurfaceProcessor) this.first;
                Runnable onReleased = (Runnable) this.second;
                Runnable onActive = (Runnable) this.third;
                // Exactly one of the two runnables runs, chosen by the processor's released flag
                // at the moment this task executes.
                if (processor.released) {
                    onReleased.run();
                } else {
                    onActive.run();
                }
                return;
            }
            case 14: {
                PairedSurfaceProcessor processor = (PairedSurfaceProcessor) this.first;
                ResolutionKey key = (ResolutionKey) this.second;
                ResultCallback callback = (ResultCallback) this.third;
                try {
                    // Same as case 12, but for the paired processor.
                    processor.renderer.configure(key);
                    callback.set(null);
                } catch (RuntimeException e) {
                    callback.setException(e);
                }
                return;
            }
            case 15: {
                PairedSurfaceProcessor processor = (PairedSurfaceProcessor) this.first;
                Runnable onReleased = (Runnable) this.second;
                Runnable onActive = (Runnable) this.third;
                // Same as case 13, but for the paired processor.
                if (processor.released) {
                    onReleased.run();
                } else {
                    onActive.run();
                }
                return;
            }
            case 16:
                EglRenderer.f((EglRenderer) this.first, (CountDownLatch) this.second, (EglRenderer.FrameListener) this.third);
                return;
            case 17:
                EglRenderer.b((EglRenderer) this.first, (CountDownLatch) this.second, (EglRenderer.RenderListener) this.third);
                return;
            case 18: {
                EncodingListener listener = (EncodingListener) this.second;
                String message = (String) this.third;
                Throwable cause = (Throwable) this.first;
                listener.onEncodeError(new EncodingError(message, cause));
                return;
            }
            case 19: {
                CodecEncoder encoder = (CodecEncoder) this.first;
                ArrayList pending = (ArrayList) this.second;
                Runnable onStopped = (Runnable) this.third;
                // In state 8 no codec call is made. Otherwise the codec is halted before onStopped
                // runs. With a surface input that is still held and no matching quirk, stopOnReset
                // picks stop or flush and codecHalted is set; every other input gets stop without
                // setting codecHalted.
                if (encoder.state != 8) {
                    if (!pending.isEmpty()) {
                        Logging.debug(encoder.tag, "encoded data and input buffers are returned");
                    }
                    if (encoder.input instanceof SurfaceEncoderInput && !encoder.inputReleased
                            && VideoQuirks.QUIRKS.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        boolean stopCodec = encoder.stopOnReset;
                        String tag = encoder.tag;
                        if (stopCodec) {
                            Logging.debug(tag, "mMediaCodec.stop()");
                            encoder.codec.stop();
                        } else {
                            Logging.debug(tag, "mMediaCodec.flush()");
                            encoder.codec.flush();
                        }
                        encoder.codecHalted = true;
                    } else {
                        Logging.debug(encoder.tag, "mMediaCodec.stop()");
                        encoder.codec.stop();
                    }
                }
                onStopped.run();
                // The state is read after onStopped, so a change made by onStopped picks the path.
                // State 7 releases the codec. Any other state resets it unless it is already
                // halted, moves to state 1, and starts it again for 5 or 6, pausing it for 6. For
                // example, state 6 ends reset, in state 1, started, then paused.
                int state = encoder.state;
                if (state == 7) {
                    encoder.releaseCodec();
                } else {
                    if (!encoder.codecHalted) {
                        encoder.resetCodec();
                    }
                    encoder.setState(1);
                    if (state == 5 || state == 6) {
                        encoder.startCodec();
                        if (state == 6) {
                            encoder.pauseCodec();
                        }
                    }
                }
                return;
            }
            case 20: {
                StateObservable observable = (StateObservable) this.first;
                StateObserver observer = (StateObserver) this.second;
                Executor executor = (Executor) this.third;
                Map observers = observable.observers;
                // The observer is registered before the current state is sent, and that first
                // notification runs on the observer's own executor. Registering the same observer
                // again replaces its executor and sends another notification.
                observers.put(observer, executor);
                ObservedState state = observable.currentState;
                executor.execute(new NotifyTask(observer, state));
                return;
            }
            case 21: {
                EncoderInputImpl input = (EncoderInputImpl) this.first;
                Executor executor = (Executor) this.second;
                EncodingListener listener = (EncodingListener) this.third;
                CodecEncoder encoder = input.encoder;
                // Nothing is posted in state 8, and an executor that rejects the task is logged
                // rather than rethrown.
                if (encoder.state != 8) {
                    try {
                        executor.execute(new CallbackTask(listener, 1));
                    } catch (RejectedExecutionException e) {
                        Logging.warn(encoder.tag, "Unable to post to the supplied executor.", e);
                    }
                }
                return;
            }
            case 22: {
                FirebaseMessagingService service = (FirebaseMessagingService) this.first;
                Intent intent = (Intent) this.second;
                CompletionSource completion = (CompletionSource) this.third;
                try {
                    // The completion is set with null in finally, so it completes even if b
                    // throws, though the throw still propagates.
                    service.b(intent);
                } finally {
                    completion.setResult(null);
                }
                return;
            }
            case 23:
                GetUserMediaImpl.a((GetUserMediaImpl) this.first, (Integer) this.second, (Runnable) this.third);
                return;
            case 24: {
                AudioDeviceController controller = (AudioDeviceController) this.first;
                DeviceListener listener = (DeviceListener) this.second;
                List devices = ((DeviceRequest) this.third).devices;
                AudioDeviceManager manager = controller.manager;
                // The manager is built once and cached on the controller; later runs reuse it.
                if (manager == null) {
                    Context context = controller.context;
                    DeviceEventSink sink = new DeviceEventSink(1);
                    // API 31 (S) and later get the modern manager, with a router and a monitor
                    // that share one DeviceState, and the monitor gets a main-looper handler.
                    // Older versions use the legacy manager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        DeviceState state = new DeviceState(3, false);
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        DeviceRouter router = new DeviceRouter(context, state, audioManager, sink);
                        Handler handler = new Handler(Looper.getMainLooper());
                        DeviceMonitor monitor = new DeviceMonitor(audioManager, handler, state);
                        manager = new ModernDeviceManager(context, sink, monitor, state, devices, router);
                    } else {
                        manager = new LegacyDeviceManager(context, false, sink, devices);
                    }
                    AudioDeviceController.attach(manager, listener);
                    manager.setEventHandler(new EventHandler(6));
                    controller.manager = manager;
                }
                // started is set only after start and setDevices return, so if start throws,
                // started stays false and a later run tries again.
                if (!controller.started) {
                    manager.start();
                    manager.setDevices(devices);
                    controller.started = true;
                }
                return;
            }
            case 25: {
                JavaAudioDeviceModule audioModule = (JavaAudioDeviceModule) this.first;
                Handler handler = ((RecorderPlugin) this.second).mainHandler;
                ImportCallback result = (ImportCallback) this.third;
                try {
                    // Both the success reply and the error reply are posted to the main handler,
                    // so the result is answered on that thread however requestStopRecording ends.
                    audioModule.requestStopRecording();
                    handler.post(new ReplyTask(result, 0));
                } catch (Throwable e) {
                    handler.post(new ErrorReplyTask(9, result, e));
                }
                return;
            }
            case 26: {
                ImportContext holder = (ImportContext) this.first;
                String key = (String) this.second;
                ImportCallback result = (ImportCallback) this.third;
                LinkedHashMap files = (LinkedHashMap) holder.registry;
                TypeChecks.checkMutable(files);
                // The entry is removed from the registry before deletion, so an unknown key just
                // skips deletion; the reply is posted in both cases.
                File file = (File) files.remove(key);
                if (file != null) {
                    FileUtils.delete(file);
                }
                ((Handler) holder.handler).post(new ReplyTask(result, 3));
                return;
            }
            case 27: {
                ImportCallback result = (ImportCallback) this.first;
                Pair[] entries = new Pair[2];
                String session = (String) this.second;
                ArrayList files = (ArrayList) this.third;
                entries[0] = new Pair("session", session);
                entries[1] = new Pair("files", files);
                // The reply map has exactly two keys, session and files, taken from second and
                // third.
                result.success(MapUtils.mapOf(entries));
                return;
            }
            case 28: {
                PlayerComponent component = (PlayerComponent) this.first;
                PlayerQueue queue = (PlayerQueue) this.second;
                PeriodId readingPeriod = (PeriodId) this.third;
                AnalyticsHub hub = component.hub;
                List periods = queue.getPeriods();
                StateHolder tracker = hub.queueTracker;
                PlaybackSource player = hub.player;
                // The tracker's target becomes the queue's periods. When the queue is non-empty,
                // its first period becomes state and the reading period becomes fallback;
                // otherwise both keep their old values.
                tracker.target = ImmutableList.fromLines(periods);
                if (!periods.isEmpty()) {
                    tracker.state = (PeriodId) periods.get(0);
                    tracker.fallback = readingPeriod;
                }
                // A selection is chosen only if none exists yet, and then the tracker is updated
                // from the player's current timeline.
                if (tracker.selected == null) {
                    tracker.selected = StateHolder.choose(player, (ImmutableList) tracker.target, (PeriodId) tracker.state, (PeriodInfo) tracker.settings);
                }
                tracker.update(((PlaybackImpl) player).getTimeline());
                return;
            }
            default: {
                ChannelHandler handler = (ActivityChannelHandler) this.first;
                Intent intent = (Intent) this.second;
                ImportCallback result = (ImportCallback) this.third;
                // Any kind not listed above lands here. respond is called with null only after
                // startActivity returns, so an exception from startActivity propagates before any
                // response is sent.
                handler.context.startActivity(intent);
                handler.respond(result, null);
                return;
            }
        }
    }
}
