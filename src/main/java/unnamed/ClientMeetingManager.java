/*
 * Holds the scheduler's shared state: backends by name, one guard, and the lists of stored events
 * and scheduled uploads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Schedules transport events (DispatchRunnable kind 10): the named backend decorates an event,
 * which is stored and an upload scheduled for its context, inside the guard.
 */
public final class ClientMeetingManager {
    public static final Logger LOGGER = Logger.getLogger("DefaultScheduler");
    /**
     * The HashMap and ArrayLists have no locking of their own.
     */
    public final Map<String, Backend> backendRegistry = new HashMap<>();
    public final SynchronizationGuard guard = new SynchronizationGuard();
    public final List<Pair> storedEvents = new ArrayList<>();
    public final List<Pair> scheduledUploads = new ArrayList<>();
}
