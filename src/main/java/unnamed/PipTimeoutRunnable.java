/*
 * When run, it fails entry only if the same call and generation are still current and the state is
 * still "entering"; an entry that is already done or replaced is left alone.
 */
package unnamed;

import java.util.Objects;

/* Runs 1500 ms after an entry starts: an entry of this session still not done fails. */
public final class PipTimeoutRunnable implements Runnable {
    public final ActiveCallInfo call;
    public final long generation;

    public PipTimeoutRunnable(ActiveCallInfo call, long generation) {
        this.call = call;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (PipManager.isCurrentSession(call, generation) && Objects.equals(PipManager.pipState, "entering")) {
            PipManager.instance.failPip("pip_entry_not_ready");
        }
    }
}
