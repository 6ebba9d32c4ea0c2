/*
 * Writes a thread into a WaiterNode's waiterThread field through one shared instance.
 */
package unnamed;

/* Sets the fields of a future's waiter nodes. */
public final class Waiters {
    public static final Waiters helper = new Waiters();

    public void set(WaiterNode node, Thread thread) {
        node.waiterThread = thread;
    }
}
