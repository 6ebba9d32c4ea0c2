/*
 * Shows one WebRTC video track in a TextureView: the view adds itself as a sink of the track and
 * forwards frames to an EglRenderer drawing into its SurfaceTexture. The surface callbacks gate
 * drawing through rendering, which is true only between surface availability and destruction.
 * Frames reaching onFrame before the surface exists are dropped. release detaches the sink and
 * frees the renderer, and after it the other callbacks skip their work.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.cloudwebrtc.webrtc.utils.EglUtils;

import java.util.concurrent.CountDownLatch;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

public final class RendererTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, VideoSink {

    public final VideoTrack track;
    public final String trackId;
    public final EglRenderer renderer;

    /**
     * Volatile so a release on one thread is seen by onFrame on whichever thread delivers frames.
     */
    public volatile boolean released = false;
    public volatile boolean rendering = false;
    public long framesRendered = 0L;

    public boolean firstFrameShown = false;

    public RendererTextureView(Context context, VideoTrack track) {
        super(context);
        this.track = track;
        this.trackId = track.id();
        this.renderer = new EglRenderer("CallingPiP");

        setOpaque(false);
        setAlpha(1f);

        renderer.init(EglUtils.getRootEglBaseContext(), EglBase.CONFIG_PLAIN, new GlRectDrawer());
        setSurfaceTextureListener(this);
        track.addSink(this);
    }

    public long getFramesRendered() { return framesRendered; }
    public String getTrackId() { return trackId; }
    public boolean getSourceAttached() { return !released; }

    public void release() {
        // A second call returns at once.
        if (released) return;
        released = true;
        rendering = false;
        // Failures are swallowed so the remaining teardown steps still run.
        try { track.removeSink(this); } catch (Throwable ignore) {}
        try { renderer.release(); } catch (Throwable ignore) {}
        setSurfaceTextureListener(null);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (released) return;
        if (!rendering) return;
        renderer.onFrame(frame);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (released) return;
        renderer.createEglSurface(surface);
        // Clamping height to 1 keeps the ratio finite: a 640x0 surface gives 640.0 instead of
        // Infinity.
        int h = height < 1 ? 1 : height;
        renderer.setLayoutAspectRatio((float) width / (float) h);
        rendering = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (released) return;
        int h = height < 1 ? 1 : height;
        renderer.setLayoutAspectRatio((float) width / (float) h);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared first so onFrame stops feeding the renderer before its surface goes away.
        rendering = false;
        if (!released) {
            // Block until the renderer has let go of the EGL surface.
            CountDownLatch done = new CountDownLatch(1);
            renderer.releaseEglSurface(new LatchRunnable(done, 0));
            try {
                // Returns once the latch reaches zero. An interrupt is rethrown unchecked.
                done.await();
            } catch (InterruptedException e) {
                throw rethrow(e);
            }
        }
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Counts surface updates, not frames passed to onFrame.
        if (!released) framesRendered++;
        if (!released && !firstFrameShown) {
            firstFrameShown = true;
            // Runs once, on the first update after construction.
            setAlpha(1f);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
