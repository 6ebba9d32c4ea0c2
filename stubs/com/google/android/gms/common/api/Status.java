// Stand-in for com.google.android.gms.common.api.Status (Google Play services): the published class
// has no field `u` and no public 4-argument constructor, which ApiCallRunner and FeatureApiCall use.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int statusCode;
    public final String message;
    /* The resolution the user can start to fix the failure, or null. */
    public final PendingIntent u;

    public Status(int statusCode, String message, PendingIntent resolution, Object connectionResult) {
        this.statusCode = statusCode;
        this.message = message;
        this.u = resolution;
    }
}
