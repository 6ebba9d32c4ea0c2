package unnamed;

/* Options for a FileEncoder; the encoders here read none. */
public final class EncodeOptions {
}
