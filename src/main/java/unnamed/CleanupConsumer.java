/*
 * Handles one accept call by running one of five cleanup or notification actions. The kind fixed
 * at construction picks the action, first and second hold its targets, and the accepted value is
 * the event or error that triggered it. Kinds 1 and 2 detach an output target from a surface
 * processor and drop its surface from the GL renderer. Kind 3 records an audio failure on a
 * recording session, and kind 0 releases a surface and its texture. Any other kind pushes a
 * freshly computed layout to the tracker's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class CleanupConsumer
implements ValueConsumer {
    /**
     * Picks the branch in accept; any value other than 0 to 3 falls to the layout branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CleanupConsumer(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object object) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            default: {
                WindowTracker tracker = (WindowTracker)first;
                Activity activity = (Activity)second;
                Configuration configuration = (Configuration)object;
                LayoutListener listener = tracker.listener;
                // computeLayout is called only when a listener is set, so with no listener the
                // layout is never computed.
                if (listener != null) {
                    listener.onLayoutChanged(activity, tracker.computeLayout(activity));
                    break;
                }
                break;
            }
            case 3: {
                RecordingSession session = (RecordingSession)first;
                ResultCallback resultCallback = (ResultCallback)second;
                Throwable throwable = (Throwable)object;
                // If audioError is already set, a later error returns here without changing the
                // state, finishing the audio or completing the callback.
                if (session.audioError != null) break;
                if (throwable instanceof EncodingError) {
                    session.setAudioState(5);
                } else {
                    session.setAudioState(6);
                }
                // The error is stored before finishAudio(true) runs, and the callback is completed
                // with null rather than with the error.
                session.audioError = throwable;
                session.finishAudio(true);
                resultCallback.set(null);
                break;
            }
            case 2: {
                PairedSurfaceProcessor processor = (PairedSurfaceProcessor)first;
                OutputTarget target = (OutputTarget)second;
                CloseEvent closeEvent = (CloseEvent)object;
                target.close();
                // The target's entry is removed before the renderer is touched. A second close for
                // the same target then finds no surface and stops here, so the renderer is asked
                // to drop that surface just once.
                Surface surface = (Surface)processor.outputSurfaces.remove(target);
                if (surface == null) break;
                GlRenderer renderer = processor.renderer;
                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkGlThread(renderer.glThread);
                renderer.removeOutputSurface(surface, true);
                break;
            }
            case 1: {
                SingleSurfaceProcessor processor = (SingleSurfaceProcessor)first;
                OutputTarget target = (OutputTarget)second;
                CloseEvent closeEvent = (CloseEvent)object;
                target.close();
                Surface surface = (Surface)processor.outputSurfaces.remove(target);
                if (surface == null) break;
                GlRenderer renderer = processor.renderer;
                GlChecks.checkInitialized(renderer.initialized, true);
                GlChecks.checkGlThread(renderer.glThread);
                renderer.removeOutputSurface(surface, true);
                break;
            }
            case 0: {
                Surface surface = (Surface)first;
                SurfaceTexture surfaceTexture = (SurfaceTexture)second;
                ReleaseEvent releaseEvent = (ReleaseEvent)object;
                // The surface is released before its paired SurfaceTexture.
                surface.release();
                surfaceTexture.release();
            }
        }
    }
}
