/*
 * Carries a failed Status; status code 8 with message "busy" gives the exception message "8:
 * busy".
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/* A call failed with the given status. */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
