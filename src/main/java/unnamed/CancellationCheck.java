/*
 * Exposes a single cancellation flag, returned as Object rather than boolean.
 */
package unnamed;

public interface CancellationCheck {
    /* Boolean.TRUE once the work should stop. */
    Object isCancelled();
}
