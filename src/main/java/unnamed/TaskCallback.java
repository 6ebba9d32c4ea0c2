package unnamed;

/* Told when a task queue's work finishes. */
public interface TaskCallback {
}
