/*
 * Groups one registry key's LifecycleTracker with a mutable list of that key's observers.
 */
package unnamed;

import java.util.ArrayList;

/* The lifecycle a registry key's observers watch, and those observers. */
public final class ObserverRecord {
    public final LifecycleTracker lifecycle;
    public final ArrayList observers = new ArrayList();

    public ObserverRecord(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }
}
