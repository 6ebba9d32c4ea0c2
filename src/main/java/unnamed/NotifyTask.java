/*
 * A Runnable that delivers one ObservedState to one StateObserver, so the call can be posted to a
 * handler or an executor.
 */
package unnamed;

public final class NotifyTask implements Runnable {
    public final StateObserver observer;
    public final ObservedState state;

    public NotifyTask(StateObserver observer, ObservedState state) {
        this.observer = observer;
        this.state = state;
    }

    @Override
    public void run() {
        observer.onNewData(state);
    }
}
