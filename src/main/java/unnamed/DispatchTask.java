/*
 * Packs an action code, a target and an argument into a Runnable; run acts only when kind is 5 and
 * otherwise returns at once.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Kind 5: a message read by MessageReader goes to the listener of its HandlerWrapper.
        if (kind == 5) {
            ((MessageListener) ((HandlerWrapper) target).sink).onMessage((ImmutableList) argument);
        }
    }
}
