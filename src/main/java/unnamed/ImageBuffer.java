package unnamed;

/* The tags attached to a camera frame; passed on unchanged. */
public final class ImageBuffer {
}
