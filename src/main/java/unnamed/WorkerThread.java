/*
 * Runs the given task on its own thread once start is called.
 */
package unnamed;

public final class WorkerThread extends Thread {
    public WorkerThread(Runnable task) {
        super(task);
    }
}
