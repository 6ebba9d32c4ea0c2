/*
 * Finds a coroutine context for an arbitrary owner object.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class ContextProviders {
    private ContextProviders() {
    }

    /* An owner's coroutine context: a scope's own context, a context as it is, else none added. */
    public static CoroutineContext coroutineContextFor(Object owner) {
        // Scope is checked first, so an object that is both scope and context gives its scope's
        // context.
        if (owner instanceof CoroutineScope) {
            return ((CoroutineScope) owner).getCoroutineContext();
        }
        if (owner instanceof CoroutineContext) {
            return (CoroutineContext) owner;
        }
        // Null and every other object get the empty context, so the result is never null.
        return EmptyCoroutineContext.INSTANCE;
    }
}
