/*
 * Links an effect to its owning Operation, which holds its signal object as given; both references
 * are fixed at construction.
 */
package unnamed;

/* A special effect of one fragment operation; it completes on the operation's signal. */
public final class TransitionEffect {
    public final Operation owner;

    public TransitionEffect(Operation owner) {
        this.owner = owner;
    }

    public static final class Operation {
        public final Object signal;

        public Operation(Object signal) {
            this.signal = signal;
        }
    }
}
