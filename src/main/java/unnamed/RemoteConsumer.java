/*
 * accept may throw RemoteException, and its caller must handle it; the source is passed in so the
 * outcome can be set on it.
 */
package unnamed;

import android.os.RemoteException;

/* Makes a remote call through the client and settles the source with its outcome. */
public interface RemoteConsumer {
    void accept(Object client, TaskCompletionSource source) throws RemoteException;
}
