/*
 * Lets a coroutine context carry a call runner. Every instance registers under the one shared KEY,
 * so a lookup by CallRunner.KEY finds the runner a host installed.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/* Runs calls by name; a host puts one in its coroutine context. */
public abstract class CallRunner extends AbstractCoroutineContextElement {
    public static final CoroutineContext.Key<CallRunner> KEY = new CoroutineContext.Key<CallRunner>() {
    };

    public CallRunner() {
        super(KEY);
    }

    public abstract void run(CallName name);
}
