/*
 * Covers the modes of DispatchRunnable, where each constructor shape and mode number selects a
 * different job: storing, listing and removing diagnostics events, scheduling transport events,
 * failing channel calls, media import sessions, renderer listener removal, audio track release,
 * audio device startup, stopping a recording, queue tracking and list requests. Work posted to
 * Robolectric's paused main looper runs only when the test idles it. Several tests therefore check
 * replies both before and after idling. Replies gathers every outcome into one list, so the order
 * across calls is asserted directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.audio.JavaAudioDeviceModule;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler main = new Handler(Looper.getMainLooper());

    /* Records each reply as text. */
    static final class Replies extends ImportCallback {
        /**
         * Successes are stored as their values and errors as code: message, while notImplemented
         * records nothing.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            got.add(code + ": " + message);
        }

        @Override
        public void notImplemented() {
        }
    }

    /**
     * Runs the task on the store's own executor and waits for it, so reads go through the same
     * executor as the writes.
     */
    private static Object onExecutor(CallDiagnosticsStore store, SwitchTask task) throws Exception {
        return store.getExecutor().submit(task::call).get();
    }

    @Test
    public void diagnosticsEventAppendedListedByOwnerAndRemoved() throws Exception {
        String id = UUID.randomUUID().toString();
        String owner = UUID.randomUUID().toString();
        Map<String, Object> entry = new LinkedHashMap<>(Map.of("id", id, "owner", owner, "kind", "native",
                "at", "2026-12-15T22:00:00Z", "fields", Map.of("durationMs", 12)));
        boolean[] stored = {false};
        CallDiagnosticsStore store = new CallDiagnosticsStore(context);
        // Mode 6 appends the entry on the store's executor and get() waits for the write; the
        // listener flag is checked only after the main looper has idled.
        store.getExecutor().submit(new DispatchRunnable(store, entry, (StoreListener) () -> stored[0] = true, 6)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored[0]);

        // A fresh store reads the event back from its file.
        CallDiagnosticsStore reader = new CallDiagnosticsStore(context);
        // Mode 1 lists the events for an owner; the returned event keeps its id but no longer has
        // the owner field, and a null owner lists nothing.
        List listed = (List) onExecutor(reader, new SwitchTask(1, reader, owner));
        assertEquals(1, listed.size());
        Map event = (Map) listed.get(0);
        assertEquals(id, event.get("id"));
        assertFalse(event.containsKey("owner"));
        assertEquals(List.of(), onExecutor(reader, new SwitchTask(1, reader, null)));

        // Mode 2 removes the given ids, and a third store that reads the file finds none left.
        onExecutor(reader, new SwitchTask(2, reader, Set.of(id)));
        CallDiagnosticsStore after = new CallDiagnosticsStore(context);
        assertEquals(List.of(), onExecutor(after, new SwitchTask(1, after, owner)));
    }

    @Test
    public void scheduleStoresDecoratedEventAndTellsCallback() {
        ClientMeetingManager scheduler = new ClientMeetingManager();
        TransportEvent decorated = new TransportEvent("crash", Map.of("sdk", "35"));
        // Registers the backend name cct with a backend that turns every event into decorated.
        scheduler.backendRegistry.put("cct", (DecoratingBackend) event -> decorated);
        List<Object> outcomes = new ArrayList<>();
        TransportContextFactory cct = new TransportContextFactory("cct");
        // The decorated event is stored, one upload is scheduled for the context, and the callback
        // receives null for success.
        new DispatchRunnable(scheduler, cct, outcomes::add, new TransportEvent("crash", Map.of())).run();
        assertEquals(List.of(new Pair(cct, decorated)), scheduler.storedEvents);
        assertEquals(List.of(new Pair(cct, 1)), scheduler.scheduledUploads);
        assertEquals(1, outcomes.size());
        assertNull(outcomes.get(0));

        // An unregistered backend name passes an exception with this message to the callback and
        // stores nothing more.
        new DispatchRunnable(scheduler, new TransportContextFactory("gone"), outcomes::add, decorated).run();
        assertEquals("Transport backend 'gone' is not registered", ((Exception) outcomes.get(1)).getMessage());
        assertEquals(1, scheduler.storedEvents.size());
    }

    @Test
    public void handlerFailureIsRepliedOnMainThread() {
        ChannelHandler handler = new ChannelHandler(context, main) {
            @Override
            public void handle(ImportCallback result, MethodCall call) {
                throw new SecurityException("denied");
            }
        };
        Replies replies = new Replies();
        // In mode 3 the handler throws and the failure reply is posted to the main handler, so
        // nothing arrives before idling; the message joins the method name and the exception text.
        new DispatchRunnable(handler, new MethodCall("getAll", null), replies, 3).run();
        assertEquals(List.of(), replies.got);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("flutter_contacts_error: Failed to handle getAll: denied"), replies.got);
    }

    @Test
    public void mediaImportRepliesSessionAndReleaseDeletesItsFolder() throws Exception {
        File folder = new File(context.getCacheDir(), "s1");
        File file = new File(folder, "0.jpg");
        assertTrue(folder.mkdirs() && file.createNewFile());
        ImportContext imports = new ImportContext();
        imports.handler = main;
        LinkedHashMap registry = new LinkedHashMap(Map.of("s1", folder));
        imports.registry = registry;
        Replies replies = new Replies();
        ArrayList files = new ArrayList(List.of(Map.of("path", file.getPath())));
        // Mode 27 replies right away, without the main looper, with the session id and its file
        // list.
        new DispatchRunnable(replies, "s1", files, 27).run();
        assertEquals(Map.of("session", "s1", "files", files), replies.got.get(0));

        // Mode 26 releases a session: the known one has its folder deleted and its registry entry
        // removed, and the two releases add two replies after idling, the last of them null.
        new DispatchRunnable(imports, "s1", replies, 26).run();
        new DispatchRunnable(imports, "unknown", replies, 26).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());
        assertTrue(registry.isEmpty());
        assertEquals(3, replies.got.size());
        assertNull(replies.got.get(2));
    }

    @Test
    public void rendererListenersAreRemovedOnTheRenderThread() throws Exception {
        EglRenderer renderer = new EglRenderer("test");
        // init sets up the render thread that the listener removals run on.
        renderer.init(null, EglBase.CONFIG_PLAIN, new GlRectDrawer());
        EglRenderer.FrameListener frames = frame -> { };
        EglRenderer.RenderListener renders = () -> { };
        renderer.addFrameListener(frames);
        renderer.addRenderListener(renders);
        renderer.removeFrameListener(frames);
        renderer.removeRenderListener(renders);
        CountDownLatch idle = new CountDownLatch(1);
        // Removal is queued on the render thread, so waiting for a runnable posted behind it makes
        // sure both removals have run.
        renderer.renderThreadHandler.post(idle::countDown);
        idle.await();
        assertEquals(List.of(), renderer.frameListeners);
        assertEquals(List.of(), renderer.renderListeners);
    }

    @Test
    public void audioTrackIsReleasedOffThreadAndTheLastReleaseEndsTheExecutor() throws Exception {
        AudioTrack track = new AudioTrack.Builder().setAudioFormat(new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(4096).build();
        boolean[] released = {false};
        ExecutorService executor;
        // Holding releaseLock while releasing lets the test read releaseExecutor before the
        // release can clear it; once the last release is done the executor terminates and the
        // field becomes null.
        synchronized (AudioOutput.releaseLock) {
            AudioOutput.release(track, () -> released[0] = true);
            executor = AudioOutput.releaseExecutor;
        }
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // The released callback is checked only after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(released[0]);
        assertNull(AudioOutput.releaseExecutor);
    }

    @Test
    public void audioDevicesAreAppliedOnlyOnFirstStart() {
        AudioDeviceController controller = new AudioDeviceController(context);
        List<Object> told = new ArrayList<>();
        // Mode 24 starts the controller's manager with the requested devices and tells the
        // listener; the second request finds the manager already running and changes nothing.
        new DispatchRunnable(controller, (DeviceListener) told::add, new DeviceRequest(List.of("speaker", "earpiece")), 24).run();
        AudioDeviceManager manager = controller.manager;
        new DispatchRunnable(controller, (DeviceListener) told::add, new DeviceRequest(List.of("bluetooth")), 24).run();
        assertTrue(manager instanceof ModernDeviceManager && manager.running);
        assertEquals(manager, controller.manager);
        assertEquals(List.of("speaker", "earpiece"), manager.devices);
        assertEquals(List.of(List.of("speaker", "earpiece")), told);
    }

    @Test
    public void stopRecordingRepliesSuccessOrTheError() {
        RecorderPlugin plugin = new RecorderPlugin();
        JavaAudioDeviceModule module = new JavaAudioDeviceModule();
        JavaAudioDeviceModule broken = new JavaAudioDeviceModule() {
            @Override
            public void requestStopRecording() {
                throw new IllegalStateException("no input");
            }
        };
        Replies replies = new Replies();
        // Mode 25 stops recording; success replies null and a thrown exception replies code -1
        // with its message, both after idling.
        new DispatchRunnable(module, plugin, replies, 25).run();
        new DispatchRunnable(broken, plugin, replies, 25).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(module.recording);
        assertEquals(java.util.Arrays.asList(null, "-1: no input"), replies.got);
    }

    @Test
    public void queueTrackerSnapshotsPeriodsAndFindsThePlayersOne() {
        PlaybackImpl player = new PlaybackImpl();
        player.periodUid = "b";
        PlayerComponent component = new PlayerComponent(new AnalyticsHub(player));
        PeriodId a = new PeriodId("a");
        PeriodId b = new PeriodId("b");
        // Mode 28 gives the tracker the queue and period b; since player.periodUid is b, the state
        // becomes a while fallback and selected both become b.
        new DispatchRunnable(component, new PlayerQueue(List.of(a, b)), b, 28).run();
        StateHolder tracker = component.hub.queueTracker;
        // An empty queue with a null period clears target but leaves the earlier state, fallback
        // and selected unchanged.
        new DispatchRunnable(component, new PlayerQueue(List.of()), null, 28).run();
        assertEquals(List.of(), tracker.target);
        assertEquals(List.of(a, b, b), List.of(tracker.state, tracker.fallback, tracker.selected));
    }

    @Test
    public void anErrorWinsOverItemsAndTheRecorderStopsBeforeOnFinished() {
        List<Object> got = new ArrayList<>();
        ListRequest request = new ListRequest(new ListRequest.Callback() {
            @Override
            public void onSuccess(List items) {
                got.add(items);
            }

            @Override
            public void onError(Throwable error) {
                got.add(error.getMessage());
            }
        });
        // Mode 0 with both an error and items calls onError only.
        new DispatchRunnable(new IllegalStateException("gone"), request, List.of(1), 0).run();
        GetUserMediaImpl media = new GetUserMediaImpl();
        media.mediaRecorders.put(7, () -> got.add("stopped"));
        // Mode 23 stops and removes recorder 7 before it runs the finish callback.
        new DispatchRunnable(media, 7, (Runnable) () -> got.add("finished"), 23).run();
        assertEquals(List.of("gone", "stopped", "finished"), got);
        assertTrue(media.mediaRecorders.isEmpty());
    }
}
