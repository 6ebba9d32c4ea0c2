/*
 * Runs synchronously and returns its result as an Object.
 */
package unnamed;

public interface TaskRequest {
    Object execute();
}
