/*
 * Keeps observers in insertion order through a LinkedHashMap; the state starts as INACTIVE before
 * any update.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/* A state with observers, each told on its own executor (DispatchRunnable kind 20). */
public final class StateObservable {
    public final Map observers = new LinkedHashMap();
    public ObservedState currentState = ObservedState.INACTIVE;
}
