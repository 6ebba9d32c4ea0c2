/*
 * Bundles three final values fixed at construction. session is untyped, so readers must cast it,
 * and none of the three values is checked for null.
 */
package unnamed;

import android.net.Uri;

/* Where a PeriodicTask's reports go: the encoder that sends them, the session and its uri. */
public final class ReportTarget {
    public final EncoderHolder encoderHolder;
    public final Uri uri;
    public final Object session;

    public ReportTarget(EncoderHolder encoderHolder, Uri uri, Object session) {
        this.encoderHolder = encoderHolder;
        this.uri = uri;
        this.session = session;
    }
}
