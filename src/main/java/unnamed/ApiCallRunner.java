/*
 * Base for one API call. Subclasses run a request, report the features and required version it
 * needs, and say whether missing features are resolved automatically. They also receive
 * exceptions, failed statuses and the post-init cache result.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallRunner {
    public final int callType;

    public ApiCallRunner(int callType) {
        this.callType = callType;
    }

    public abstract void doExecute(ApiRequest request) throws DeadObjectException;

    public abstract boolean shouldAutoResolveMissingFeatures(ApiRequest request);

    public abstract ApiFeature[] getFeatures(ApiRequest request);

    public abstract int getRequiredVersion(ApiRequest request);

    public abstract void setException(Exception exception);

    public abstract void setFailedResult(Status status);

    public abstract void onPostInitComplete(CacheResult result, boolean flag);

    public static Status toStatus(RemoteException exception) {
        // The message is the exception's simple class name, a colon and its localized message,
        // e.g. "DeadObjectException: null" when no message is set.
        return new Status(19, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage(), null, null);
    }
}
