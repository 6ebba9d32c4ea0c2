/*
 * Maps each recorder state to a fixed int: pause 0, record 1, stop 2.
 */
package unnamed;

/* A recorder's state; value is the id sent to Dart. */
public enum ValueHolder {
    RECORD(1), PAUSE(0), STOP(2);

    public final int value;

    ValueHolder(int value) {
        this.value = value;
    }
}
