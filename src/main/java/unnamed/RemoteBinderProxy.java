/*
 * Base for binder client proxies. createRequestParcel starts a request with the interface
 * descriptor; transact then sends it synchronously, rethrows any exception the remote side wrote
 * into the reply, and recycles both parcels.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteBinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public RemoteBinderProxy(final IBinder remote, final String descriptor, final int kind) {
        this.kind = kind;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        // Both branches return the same binder, so kind has no effect on the result.
        switch(this.kind) {
            case 0:
                return this.remote;
            default:
                return this.remote;
        }
    }

    public Parcel createRequestParcel() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public void transact(final Parcel parcel, final int code) {
        try {
            final Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make the call synchronous, so reply is filled before readException runs.
                this.remote.transact(code, parcel, reply, 0);
                reply.readException();
            } finally {
                // The request parcel is recycled here, so callers must not reuse it after
                // transact.
                parcel.recycle();
                reply.recycle();
            }
        } catch (RemoteException ex) {
            // RemoteException escapes unchecked, although transact does not declare it.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
