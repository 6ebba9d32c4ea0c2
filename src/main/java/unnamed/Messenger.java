/*
 * A two-way channel to Dart keyed by channel name: send pushes calls out, and setHandler registers
 * who answers incoming calls.
 */
package unnamed;

/* Carries method calls to the Dart side; reply, when given, gets Dart's answer. */
public interface Messenger {
    void send(String channel, MethodCall call, MethodCallResult reply);

    /* Routes Dart's calls on channel to handler (null removes it), on queue when one is given. */
    void setHandler(String channel, MethodCallHandler handler, TaskSubmitter queue);

    /* A queue whose tasks run one at a time, off the main thread. */
    TaskSubmitter createTaskQueue(Object options);
}
