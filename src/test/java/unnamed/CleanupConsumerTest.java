/*
 * Tests CleanupConsumer for each kind. Kind 0 releases a Surface and then its SurfaceTexture.
 * Kinds 1 and 2 close an output target and remove its surface from the processor and its GL
 * renderer. Kind 3 records the first audio error on a recording session and completes a callback.
 * Kind 4 reports to the tracker's listener the display features whose rect touches the left or top
 * edge. Each consumer is built from a kind and its targets, and accept runs that kind's action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.window.sidecar.SidecarDisplayFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanupConsumerTest {
    /**
     * A shared log of release and close calls, used to check their order.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void kind0ReleasesTheSurfaceBeforeItsTexture() {
        // The overrides log the call instead of releasing, so the order becomes visible.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                events.add("texture");
            }
        };
        Surface surface = new Surface(texture) {
            @Override
            public void release() {
                events.add("surface");
            }
        };
        new CleanupConsumer(0, surface, texture).accept(null);
        assertEquals(Arrays.asList("surface", "texture"), events);
    }

    @Test
    public void kinds1And2CloseTheTargetAndDropItsSurfaceFromTheRenderer() {
        SingleSurfaceProcessor single = new SingleSurfaceProcessor();
        single.renderer = new GlRenderer();
        checkProcessor(1, single, single.outputSurfaces, single.renderer);
        PairedSurfaceProcessor paired = new PairedSurfaceProcessor();
        paired.renderer = new GlRenderer();
        checkProcessor(2, paired, paired.outputSurfaces, paired.renderer);
    }

    private void checkProcessor(int kind, Object processor, Map surfaces, GlRenderer renderer) {
        // Sets the renderer's GL thread to the test thread, the thread accept runs on.
        renderer.glThread = Thread.currentThread();
        Surface surface = new Surface(new SurfaceTexture(0));
        renderer.outputSurfaces.put(surface, "egl surface");
        OutputTarget target = () -> events.add("closed");
        surfaces.put(target, surface);

        // A target without a surface is only closed.
        new CleanupConsumer(kind, processor, (OutputTarget) () -> events.add("closed unknown")).accept(null);
        // The renderer must be initialized before a surface is taken out of it.
        assertThrows(IllegalStateException.class, () -> new CleanupConsumer(kind, processor, target).accept(null));
        // The failed call already closed the target and dropped it from the processor's map before
        // throwing, but the renderer still holds the surface. This is why "closed" appears twice
        // in the log.
        assertTrue(renderer.outputSurfaces.containsKey(surface));

        renderer.initialized = true;
        // Restores the mapping the failed attempt removed.
        surfaces.put(target, surface);
        new CleanupConsumer(kind, processor, target).accept(null);
        assertTrue(surfaces.isEmpty());
        assertFalse(renderer.outputSurfaces.containsKey(surface));
        assertEquals(Arrays.asList("closed unknown", "closed", "closed"), events);
        events.clear();
    }

    @Test
    public void kind3RecordsOnlyTheFirstAudioErrorThenCompletes() {
        RecordingSession session = new RecordingSession();
        ResultCallback callback = new ResultCallback();
        EncodingError error = new EncodingError("codec", null);
        new CleanupConsumer(3, session, callback).accept(error);
        // A later error is ignored once one is recorded, so audioError stays the codec error and
        // the state ends at 5.
        new CleanupConsumer(3, session, callback).accept(new RuntimeException("source"));
        assertSame(error, session.audioError);
        assertEquals(5, session.audioState);
        assertTrue(session.audioFinished);
        assertTrue(callback.isDone());

        RecordingSession other = new RecordingSession();
        new CleanupConsumer(3, other, callback).accept(new RuntimeException("source"));
        // A fresh session whose first error is a plain RuntimeException ends at state 6 instead,
        // so the state depends on the error's type.
        assertEquals(6, other.audioState);
    }

    @Test
    public void kind4ReportsTheFeaturesPinnedToTheLeftOrTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        WindowTracker tracker = new WindowTracker();
        CleanupConsumer consumer = new CleanupConsumer(4, tracker, activity);
        // The first accept runs before any features or listener are set.
        consumer.accept(new Configuration());

        SidecarDisplayFeature left = feature(0, 10), top = feature(10, 0), inside = feature(10, 10);
        tracker.features.addAll(Arrays.asList(left, top, inside));
        List<Object> reported = new ArrayList<>();
        tracker.listener = (a, features) -> {
            reported.add(a);
            reported.addAll(features);
        };
        consumer.accept(new Configuration());
        // left starts at x 0 and top at y 0, so both are reported; inside touches neither edge and
        // is dropped.
        assertEquals(Arrays.asList(activity, left, top), reported);
    }

    private static SidecarDisplayFeature feature(int left, int top) {
        SidecarDisplayFeature feature = new SidecarDisplayFeature();
        // A rect 5 wide and 100 tall with its corner at the given point.
        feature.setRect(new Rect(left, top, left + 5, top + 100));
        return feature;
    }
}
