/*
 * Mutable record of one service connection. It holds the component name, the current binder, a
 * bound flag, a queue of pending requests and a retry counter, and starts unbound with zero
 * retries. It has no logic of its own.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceConnectionRecord {
    public final ComponentName componentName;
    public ServiceBinder binder;
    public boolean bound = false;
    /**
     * Created empty in the constructor and never replaced.
     */
    public final ArrayDeque pendingRequests;
    public int retryCount = 0;

    public ServiceConnectionRecord(ComponentName componentName) {
        this.componentName = componentName;
        this.pendingRequests = new ArrayDeque();
    }
}
