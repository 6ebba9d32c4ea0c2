/*
 * Creates each worker as a daemon thread with one fixed name; the kind argument is not kept.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/* Names the diagnostics store's single worker thread; a daemon, so it never holds the process. */
public final class DiagnosticsThreadFactory implements ThreadFactory {
    public DiagnosticsThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // No counter is appended, so every thread this factory makes carries the same name.
        Thread thread = new Thread(runnable, "calling-diagnostics");
        thread.setDaemon(true);
        return thread;
    }
}
