/*
 * Attaches a RendererTextureView to a VideoTrack and checks that frames are drawn only while a
 * SurfaceTexture is attached, and that release detaches the view's sink from the track and stops
 * the render thread. The settle helper blocks until the render thread's handler has run everything
 * posted before it, so counters read afterwards are current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;

@RunWith(RobolectricTestRunner.class)
public class RendererTextureViewTest {
    private static void settle(RendererTextureView view) throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        view.renderer.renderThreadHandler.post(done::countDown);
        // The handler runs tasks in the order they were posted, so the latch opens only after
        // earlier frame work has finished.
        done.await();
    }

    @Test
    public void framesOfTheTrackAreRenderedOnlyWhileTheSurfaceLives() throws Exception {
        VideoTrack track = new VideoTrack("remote-video");
        RendererTextureView view = new RendererTextureView(RuntimeEnvironment.getApplication(), track);
        // This frame arrives before any surface exists and isn't counted, which is why
        // framesRendered ends at 1 after the second frame.
        track.onFrame(new VideoFrame(640, 360, 1));
        SurfaceTexture surface = new SurfaceTexture(0);
        view.onSurfaceTextureAvailable(surface, 640, 0);
        // Even with a height of 0 the layout ratio comes out as 640, not an infinite value.
        assertEquals(640f, view.renderer.layoutAspectRatio, 0f);
        track.onFrame(new VideoFrame(640, 360, 2));
        settle(view);
        assertEquals(1, view.renderer.framesRendered);
        // Returning true tells TextureView it may release the surface itself; the renderer's EGL
        // surface is already gone at that point.
        assertTrue(view.onSurfaceTextureDestroyed(surface));
        assertNull(view.renderer.eglSurface);
        view.release();
        assertTrue(track.sinks.isEmpty());
        assertNull(view.renderer.renderThreadHandler);
    }
}
