package unnamed;

/* Receives the events of one event-stream subscription. */
public interface EventSinkHandle {
}
