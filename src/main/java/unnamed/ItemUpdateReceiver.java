/*
 * Callback that ItemDispatcher.dispatchUpdate calls with each updated item.
 */
package unnamed;

public interface ItemUpdateReceiver {
    void onItemUpdated(Object item);
}
