/*
 * Passes the Status straight to StatusException and adds no fields, so callers can tell it apart
 * only by its type.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/* A failure the user can resolve by starting the status's resolution. */
public final class ResolvableStatusException extends StatusException {
    public ResolvableStatusException(Status status) {
        super(status);
    }
}
