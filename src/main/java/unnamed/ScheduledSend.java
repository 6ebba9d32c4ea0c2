/*
 * call records the event and an upload entry on the scheduler's lists, both tied to the same
 * context, and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

/* Kind 0: stores the event and schedules its first upload attempt. */
public final class ScheduledSend implements Callable {
    public final ClientMeetingManager scheduler;
    public final TransportContextFactory context;
    public final TransportEvent event;

    public ScheduledSend(ClientMeetingManager scheduler, TransportContextFactory context, TransportEvent event, int kind) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override
    public Object call() {
        // The event is stored before its upload entry is queued, and that entry pairs the same
        // context with the value 1 in scheduledUploads.
        scheduler.storedEvents.add(new Pair(context, event));
        scheduler.scheduledUploads.add(new Pair(context, 1));
        return null;
    }
}
