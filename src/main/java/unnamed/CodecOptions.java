package unnamed;

/* Extra settings a codec is started with. */
public final class CodecOptions {
}
