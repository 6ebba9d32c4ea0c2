/*
 * Linked waiting-thread node: the no-argument constructor stores the calling thread through
 * Waiters.helper, and SENTINEL holds no thread.
 */
package unnamed;

public final class WaiterNode
{
    public static final WaiterNode SENTINEL;
    public volatile Thread waiterThread;
    public volatile WaiterNode next;
    
    static {
        SENTINEL = new WaiterNode(0);
    }
    
    public WaiterNode() {
        Waiters.helper.set(this, Thread.currentThread());
    }

    public WaiterNode(final int unused) {
    }
}
