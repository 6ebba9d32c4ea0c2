/*
 * Wraps a call's name, so CallRunner.run receives a typed value rather than a bare String.
 */
package unnamed;

/* The name of a call a CallRunner runs. */
public final class CallName {
    public final String value;

    public CallName(String value) {
        this.value = value;
    }
}
