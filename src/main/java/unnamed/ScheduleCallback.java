/*
 * A one-method callback whose single Exception argument carries the outcome.
 */
package unnamed;

/* Told once an event is scheduled: error is null on success. */
public interface ScheduleCallback {
    void onSchedule(Exception error);
}
