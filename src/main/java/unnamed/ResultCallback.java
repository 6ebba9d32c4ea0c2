/*
 * Thin wrappers over CompletableFuture's complete and completeExceptionally.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

/* Completes its future once, with a value or an exception; later calls are ignored and return false. */
public final class ResultCallback extends CompletableFuture {
    public boolean set(Object value) {
        // set(null) also completes the future, with a null value.
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
