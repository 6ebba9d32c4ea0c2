package unnamed;

/* A task put on a TaskSubmitter. */
public interface QueuedTask extends Runnable {
}
