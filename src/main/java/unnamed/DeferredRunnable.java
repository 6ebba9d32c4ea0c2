/*
 * Runnable whose run method branches on an integer mode fixed at construction. Modes 3, 4 and 7
 * call static helpers on the WebRTC EGL connection classes and the surface-texture renderer, and
 * mode 5 logs a recorder warning about a 1000 ms wait. Mode 0 only reads a static field, and modes
 * 1, 2, 6, 8 and 9 return at once.
 */
package unnamed;

import com.cloudwebrtc.webrtc.SurfaceTextureRenderer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import org.webrtc.EglBase10Impl;
import org.webrtc.EglBase14Impl;

public final class DeferredRunnable implements Runnable {
    public DeferredRunnable(int mode) {
        this.mode = mode;
    }

    private final void reset() {
    }

    private final void flush() {
    }

    private final void release() {
    }

    private final void close() {
    }

    private final void cancel() {
    }

    public final int mode;

    public DeferredRunnable(int mode, Object unused, Object unused2) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode outside 0 to 9 reaches default, where throw null raises a NullPointerException.
        switch (this.mode) {
            case 0: {
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            case 1:
                return;
            case 2:
                return;
            case 3:
                EglBase10Impl.EglConnection.a();
                return;
            case 4:
                EglBase14Impl.EglConnection.b();
                return;
            case 5:
                Logging.warn("Recorder", "The source didn't become non-streaming before timeout. Waited 1000ms", null);
                return;
            case 6:
                return;
            case 7:
                SurfaceTextureRenderer.o();
                return;
            case 8:
            case 9:
                return;
            default:
                throw null;
        }
    }

    /**
     * Always sets mode 9; neither argument is stored.
     */
    public DeferredRunnable(Job job, int unused) {
        this.mode = 9;
    }

    /**
     * Always sets mode 6; the work item is not stored.
     */
    public DeferredRunnable(WorkItem workItem) {
        this.mode = 6;
    }
}
