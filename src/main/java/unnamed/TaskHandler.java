/*
 * Takes one message and the reply part that answers it.
 */
package unnamed;

/* Answers one encoded message from Dart through reply. */
public interface TaskHandler {
    void handleTask(Object message, KeyPart reply);
}
