/*
 * Like Callable: call runs the deferred work and may throw any Exception.
 */
package unnamed;

/* A deferred action that returns its result. */
public interface Initializer {
    Object call() throws Exception;
}
