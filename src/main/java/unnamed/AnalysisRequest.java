/*
 * Holds per-frame flags and a rotation that are read and written across threads, so each field is
 * volatile.
 */
package unnamed;

/* The state of an image analysis use case when a frame arrives. */
public final class AnalysisRequest {
    public volatile boolean attached;
    public volatile boolean rotationDisabled;
    public volatile int rotation;
}
