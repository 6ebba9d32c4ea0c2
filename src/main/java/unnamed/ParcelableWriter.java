/*
 * Writes serviceId, then callingPackage; a reader must take an int, then a string, in that order.
 */
package unnamed;

import android.os.Parcel;

/* Writes a broker request into a parcel, field by field in declaration order. */
public final class ParcelableWriter {
    private ParcelableWriter() {
    }

    public static void write(BrokerServiceRequest request, Parcel parcel, int flags) {
        parcel.writeInt(request.serviceId);
        parcel.writeString(request.callingPackage);
    }
}
