// Stand-in for com.google.android.gms.common.api.Status (Google Play services): the published class
// has no public 4-argument constructor, which ApiCallRunner uses.
// It is Parcelable, as the SMS User Consent broadcast carries it as an extra.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    private final int statusCode;
    private final String message;
    private final PendingIntent resolution;

    public Status(int statusCode, String message, PendingIntent resolution, Object connectionResult) {
        this.statusCode = statusCode;
        this.message = message;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return message;
    }

    /* The resolution the user can start to fix the failure, or null. */
    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Unlike Play services, the resolution and connection result are not written, and no
        // CREATOR reads a Status back.
        out.writeInt(statusCode);
        out.writeString(message);
    }
}
