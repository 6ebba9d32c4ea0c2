/*
 * Carries the callback that delivers either the items through onSuccess or the failure through
 * onError.
 */
package unnamed;

import java.util.List;

/* A request for a list, answered once through its callback (DispatchRunnable kind 0). */
public final class ListRequest {
    public final Callback callback;

    public ListRequest(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSuccess(List items);

        void onError(Throwable error);
    }
}
