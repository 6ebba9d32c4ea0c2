/*
 * Client-side binder proxy that asks the service broker for a service. It sends the callback
 * binder and the request in one synchronous transaction and waits for the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class GmsServiceBrokerProxy implements IInterface { // IGmsServiceBroker
    public final IBinder binder;

    public GmsServiceBrokerProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    public final void getServiceFromBroker(CallbackBinder callbacks, BrokerServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The remote side checks this token against its descriptor before reading the rest
                // of the parcel.
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callbacks);
                // AIDL marker that a non-null parcelable follows.
                data.writeInt(1);
                ParcelableWriter.write(request, data, 0);
                this.binder.transact(46, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Runs on success and on failure, so both parcels always go back to the pool.
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            // The RemoteException leaves unchanged but is not declared, so callers need no throws
            // clause.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
