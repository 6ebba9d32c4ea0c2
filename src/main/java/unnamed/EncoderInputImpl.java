/*
 * Holds the CodecEncoder it was built with and nothing else.
 */
package unnamed;

public final class EncoderInputImpl {
    public final CodecEncoder encoder;

    public EncoderInputImpl(CodecEncoder encoder) {
        this.encoder = encoder;
    }
}
