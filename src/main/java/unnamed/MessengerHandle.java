/*
 * Holds the Messenger through which calls go to Dart and come from Dart.
 */
package unnamed;

/* The engine's Dart executor: its messenger reaches the Dart side. */
public final class MessengerHandle {
    public final Messenger messenger;

    public MessengerHandle(Messenger messenger) {
        this.messenger = messenger;
    }
}
