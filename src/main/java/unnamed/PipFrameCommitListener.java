/*
 * One step of picture-in-picture entry, scheduled by the layout listeners; kind tells the two
 * paths apart.
 */
package unnamed;

import dev.telrorio.app.MainActivity;

import java.util.Objects;

/*
 * kind 1 (API 35+): the overlay's frame is committed, so entry may complete. kind 2 (below 35):
 * captures the overlay as the PiP source picture, first attempt.
 */
public final class PipFrameCommitListener implements Runnable {
    public final ActiveCallInfo call;
    public final long generation;
    public final MainActivity host;
    public final int kind;

    public PipFrameCommitListener(ActiveCallInfo call, long generation, MainActivity host, int kind) {
        this.call = call;
        this.generation = generation;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            PipManager.instance.capturePipFrame(call, generation, host, 0);
            return;
        }
        // A stale callback does nothing. The session and generation must still be current, the
        // same activity must host it, and the state must still be "entering". Only then is the
        // frame marked ready and entry retried.
        if (PipManager.isCurrentSession(call, generation) && PipManager.activity == host
                && Objects.equals(PipManager.pipState, "entering")) {
            PipManager.frameReady = true;
            PipManager.instance.tryEnterPip();
        }
    }
}
