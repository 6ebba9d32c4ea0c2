/*
 * A mutable holder of a source's state, which starts as CONFIGURED, and of its callback with the
 * executor it runs on.
 */
package unnamed;

import java.util.concurrent.Executor;

/* An audio source whose callback is set before it starts (DispatchRunnable kind 1). */
public final class AudioRecordSource {
    public State state = State.CONFIGURED;
    public Executor callbackExecutor;
    public AudioSourceCallback callback;

    public enum State {
        CONFIGURED, STARTED, RELEASED
    }
}
