/*
 * Holds one OptionConfig, stored by reference exactly as given.
 */
package unnamed;

/* The capture request options set on a camera. */
public final class CaptureRequestOptions {
    public final OptionConfig config;

    public CaptureRequestOptions(OptionConfig config) {
        this.config = config;
    }
}
