/*
 * Keeps the Executor given at construction as a final public field.
 */
package unnamed;

import java.util.concurrent.Executor;

/* A component that runs its work on the background executor it was built with. */
public final class ExecutorComponent {
    public final Executor executor;

    public ExecutorComponent(Executor executor) {
        this.executor = executor;
    }
}
