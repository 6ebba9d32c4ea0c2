/*
 * Synchronizes on this guard, so sections sharing one guard never overlap; exceptions from the
 * section propagate.
 */
package unnamed;

import java.util.concurrent.Callable;

/* Runs one critical section at a time. */
public final class SynchronizationGuard {
    public synchronized Object runCriticalSection(Callable section) throws Exception {
        return section.call();
    }
}
