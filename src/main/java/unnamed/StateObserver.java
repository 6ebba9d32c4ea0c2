/*
 * Receives each new observed state that an observable delivers.
 */
package unnamed;

public interface StateObserver {
    void onNewData(ObservedState state);
}
