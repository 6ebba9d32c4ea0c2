/*
 * Callback that ItemDispatcher.dispatch calls with each delivered item.
 */
package unnamed;

public interface ItemReceiver {
    void onItem(Object item);
}
