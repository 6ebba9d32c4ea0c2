/*
 * Callback pair for starting and cancelling an event stream.
 */
package unnamed;

public interface EventChannelListener {
    void onListen(Object arguments, EventSinkHandle events);

    void onCancel(Object arguments);
}
