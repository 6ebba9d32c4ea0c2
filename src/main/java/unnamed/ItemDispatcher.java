/*
 * Each method forwards the item synchronously, on the caller's thread, to the matching receiver
 * callback.
 */
package unnamed;

/* Hands converted items to their receivers (DispatchRunnable kinds 7 and 8). */
public final class ItemDispatcher {
    public void dispatch(Object item, ItemReceiver receiver) {
        receiver.onItem(item);
    }

    public void dispatchUpdate(Object item, ItemUpdateReceiver receiver) {
        receiver.onItemUpdated(item);
    }
}
