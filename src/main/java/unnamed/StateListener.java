/*
 * Adds and removes Listener objects; declares only these two methods.
 */
package unnamed;

public interface StateListener {
    void addListener(Listener listener);

    void removeListener(Listener listener);
}
