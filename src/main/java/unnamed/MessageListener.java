/*
 * A single-method callback that takes each parsed message as an ImmutableList.
 */
package unnamed;

/* Receives each complete message a MessageReader reads. */
public interface MessageListener {
    void onMessage(ImmutableList message);
}
