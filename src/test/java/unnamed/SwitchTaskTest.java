/*
 * Covers SwitchTask call paths, each picked with its own leading number: muxer track setup, camera
 * callback removal, camera capability queries, event-sink delivery, reply invoking and config
 * changes. Values sent to the shared sink are collected in events, with errors flattened to
 * strings so a single list shows the whole sequence.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class SwitchTaskTest {
    private final List<Object> events = new ArrayList<>();
    /**
     * Success values are recorded as they are, and errors as one pipe-joined code, message and
     * details string, so the order across both kinds stays visible.
     */
    private final EventSinkHandle sink = new EventSinkHandle() {
        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String code, String message, Object details) {
            events.add(code + "|" + message + "|" + details);
        }
    };

    @Test
    public void muxerAddsTracksWithCaptureRateMetadata() {
        MuxerState state = new MuxerState();
        EncoderHolder encoder = new EncoderHolder(state);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 640, 480);
        // This capture rate is what yields the single fps metadata entry checked below.
        video.setFloat("capture-rate", 30f);
        // Track ids come back in the order tracks are added: the video track gets 0 and the audio
        // track 1.
        assertEquals(0, new SwitchTask(6, encoder, video).call());
        assertEquals(1, new SwitchTask(6, encoder, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1)).call());
        // Only the video format carries a capture rate, so there is one metadata entry.
        assertEquals(1, state.writer.metadata.size());
        MetadataEntry fps = (MetadataEntry) state.writer.metadata.get(0);
        assertEquals("com.android.capture.fps", fps.key);
        assertArrayEquals(new byte[] {0x41, (byte) 0xF0, 0, 0}, fps.value);
        assertEquals(2, state.writer.tracks.size());
        // Each added track is also registered in the sorted track store.
        assertEquals(2, state.writer.trackStore.sortedTracks.size());

        // A format that can't be converted uses up no id; a released muxer takes no track.
        assertThrows(IllegalArgumentException.class, () -> new SwitchTask(6, encoder, new MediaFormat()).call());
        assertEquals(2, state.writer.nextTrackId);
        state.released = true;
        assertThrows(IllegalStateException.class, () -> new SwitchTask(6, encoder, video).call());
    }

    @Test
    public void cameraAvailabilityCallbackIsUnregistered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraManager manager = context.getSystemService(CameraManager.class);
        CameraCallback callback = new CameraCallback();
        // Callbacks are posted to the main looper, so they run only when that looper is idled.
        manager.registerAvailabilityCallback(callback, new Handler(Looper.getMainLooper()));
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(Looper.getMainLooper()).idle();
        // The task unregisters the callback, so camera 1, added afterwards, never reaches the
        // available set.
        new SwitchTask(4, new CameraHolder(manager), callback).call();
        shadowOf(manager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of("0"), callback.available);
    }

    @Test
    public void cameraQueryFindsFeaturesAndFirstUsableSizePerQuality() {
        Feature hdr = new Feature("hdr");
        Feature stabilization = new Feature("stabilization");
        Size fhd = new Size(1920, 1080);
        Size uhd = new Size(3840, 2160);
        Size hd = new Size(1280, 720);
        FeatureEntry entry = new FeatureEntry();
        // hdr is listed for camera 0 only at 1920x1080, in its 10bit group.
        entry.groups.put("10bit", Map.of("0", Set.of(fhd)));
        ((Map) FeatureTable.table.getValue()).put(hdr, entry);
        QualityOption high = new QualityOption("uhd", List.of(uhd, fhd));
        QualityOption low = new QualityOption("hd", List.of(hd));
        // The mixed-in string shows the query tolerates list entries that are not QualityOption.
        QualityOption.all.addAll(List.of(high, low, "not an option"));
        // Camera 0's filter rejects widths over 1920, so uhd is unusable there.
        CameraRegistry.filters.put("0", (width, height) -> width <= 1920);
        CameraInfo info = new CameraInfo(null) {
            @Override
            public Set capabilities() {
                return Set.of(hdr, stabilization);
            }

            @Override
            public List outputSizes(int format) {
                return List.of(uhd, fhd);
            }
        };
        // high lists uhd then fhd, and uhd is filtered out, so fhd is its first usable size. low's
        // only size, hd, is not among the camera's output sizes, so low gets no entry.
        // stabilization has no table entry, so only hdr is found.
        QueryResult result = (QueryResult) new SwitchTask(8, null, new CameraQuery("0", info)).call();
        assertEquals(Set.of(hdr), result.features);
        assertEquals(Map.of(high, fhd), result.sizes);
        // For camera id 9 the same query yields no sizes.
        assertTrue(((QueryResult) new SwitchTask(8, null, new CameraQuery("9", info)).call()).sizes.isEmpty());
    }

    @Test
    public void eventSinksGetValuesAndErrorTriples() {
        ByteResultHolder bytes = new ByteResultHolder();
        // Sent before a sink is attached, so nothing is added to events.
        new SwitchTask(11, bytes, new byte[] {1}).call();
        bytes.sink = sink;
        HandlerWrapper states = new HandlerWrapper(null, null);
        states.sink = sink;
        // An exception with a cause becomes code -1, its own message, and the cause's toString as
        // details.
        new SwitchTask(12, bytes, new Exception("bad", new IOException("io"))).call();
        // PAUSE reaches the sink as 0.
        new SwitchTask(13, states, ValueHolder.PAUSE).call();
        // With no message, the exception's class name is used as the message and details stay
        // null.
        new SwitchTask(14, states, new IllegalStateException()).call();
        assertEquals(List.of("-1|bad|java.io.IOException: io", 0, "-1|java.lang.IllegalStateException|null"), events);
    }

    @Test
    public void invokerRepliesThroughTheResultOrAsError() {
        DispatchRunnableTest.Replies result = new DispatchRunnableTest.Replies();
        // The function is handed the reply callback and answers "done" through it. In the second
        // call the function throws, and that becomes a -1 error reply carrying its message.
        new SwitchTask(15, (Function1) reply -> ((Function1) reply).invoke("done"), result).call();
        new SwitchTask(15, (Function1) reply -> {
            throw new IllegalArgumentException("no recorder");
        }, result).call();
        assertEquals(List.of("done", "-1: no recorder"), result.got);
    }

    @Test
    public void configChangeIsSentWithTheExtras() {
        DartHost dart = new DartHost();
        AudioMuxer muxer = new AudioMuxer(new Channel(new MessengerBridge(dart), "record"));
        ConfigSnapshot config = new ConfigSnapshot(44100, 2, 128000);
        config.extras.put("encoder", "aacLc");
        // The config goes out as an onConfigChanged call on the record channel. Its argument map
        // holds the extras plus sample rate, channel count and bit rate.
        new SwitchTask(17, muxer, config).call();
        MethodCall call = (MethodCall) dart.received.get(0)[1];
        assertEquals(List.of("record", "onConfigChanged",
                Map.of("encoder", "aacLc", "sampleRate", 44100, "numChannels", 2, "bitRate", 128000)),
                List.of(dart.received.get(0)[0], call.method, call.arguments));
    }
}
