/*
 * Keeps the latest state and pushes it to ResultObserver instances: a new observer hears the
 * current state at once.
 */
package unnamed;

import java.util.ArrayList;

/* An activity's lifecycle state; observers hear the current state when added and every change. */
public final class LifecycleTracker {
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final ArrayList<ResultObserver> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        observers.add((ResultObserver) observer);
        ((ResultObserver) observer).onStateChanged(state);
    }

    public void setState(LifecycleState state) {
        this.state = state;
        // Iterates over a copy, so callbacks may add or remove observers without a
        // ConcurrentModificationException.
        for (ResultObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
