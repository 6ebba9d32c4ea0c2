/*
 * Immutable holder of one MIME string set at construction.
 */
package unnamed;

/* A media format; mimeType is its sample MIME type. */
public final class CaptureConfig {
    public final String mimeType;

    public CaptureConfig(String mimeType) {
        this.mimeType = mimeType;
    }
}
