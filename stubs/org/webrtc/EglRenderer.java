// Stand-in for org.webrtc.EglRenderer (libwebrtc as forked by flutter_webrtc): its render thread
// and frame/render listener lists. f and b are the obfuscated bodies of the listener removals,
// which R8 merged into the app's DispatchRunnable (kinds 16 and 17).
package org.webrtc;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.DispatchRunnable;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    public interface RenderListener {
        void onFirstFrameRendered();
    }

    public final String name;
    public final List<FrameListener> frameListeners = new ArrayList<>();
    public final List<RenderListener> renderListeners = new ArrayList<>();
    public Handler renderThreadHandler;
    public volatile SurfaceTexture eglSurface;
    public volatile float layoutAspectRatio;
    public volatile long framesRendered;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, GlRectDrawer drawer) {
        // sharedContext, configAttributes and drawer are ignored; libwebrtc creates EGL here.
        HandlerThread thread = new HandlerThread(name + "EglRenderer");
        thread.start();
        renderThreadHandler = new Handler(thread.getLooper());
    }

    public void createEglSurface(SurfaceTexture surface) {
        renderThreadHandler.post(() -> eglSurface = surface);
    }

    public void setLayoutAspectRatio(float ratio) {
        layoutAspectRatio = ratio;
    }

    /* A frame is drawn only while there is a surface. */
    public void onFrame(VideoFrame frame) {
        // Only counts; unlike libwebrtc, nothing is drawn and no frame listener is called.
        renderThreadHandler.post(() -> {
            if (eglSurface != null) {
                framesRendered++;
            }
        });
    }

    /* completion runs on the render thread once the surface is let go. */
    public void releaseEglSurface(Runnable completion) {
        renderThreadHandler.post(() -> {
            eglSurface = null;
            completion.run();
        });
    }

    public void release() {
        // Unlike libwebrtc, this returns without waiting for the render thread, and a second call
        // throws where libwebrtc's returns.
        Handler handler = renderThreadHandler;
        renderThreadHandler = null;
        handler.post(() -> handler.getLooper().quitSafely());
    }

    public void addFrameListener(FrameListener listener) {
        renderThreadHandler.post(() -> frameListeners.add(listener));
    }

    public void addRenderListener(RenderListener listener) {
        renderThreadHandler.post(() -> renderListeners.add(listener));
    }

    /* Returns once the render thread has taken the removal; without a thread there is none. */
    public void removeFrameListener(FrameListener listener) {
        removeOnRenderThread(new CountDownLatch(1), listener, 16);
    }

    public void removeRenderListener(RenderListener listener) {
        removeOnRenderThread(new CountDownLatch(1), listener, 17);
    }

    private void removeOnRenderThread(CountDownLatch latch, Object listener, int kind) {
        if (renderThreadHandler == null) {
            return;
        }
        if (Thread.currentThread() == renderThreadHandler.getLooper().getThread()) {
            throw new RuntimeException("removeFrameListener must not be called on the render thread.");
        }
        renderThreadHandler.post(new DispatchRunnable(this, latch, listener, kind));
        try {
            // An interrupt ends the wait early here; libwebrtc keeps waiting and restores the flag
            // after.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        latch.countDown();
        renderer.frameListeners.remove(listener);
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        latch.countDown();
        renderer.renderListeners.remove(listener);
    }
}
