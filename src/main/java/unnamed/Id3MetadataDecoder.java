package unnamed;

/* Decodes ID3 tags; framePredicate, when not null, picks the frames to decode. */
public final class Id3MetadataDecoder implements MetadataDecoder {
    public Id3MetadataDecoder(Object framePredicate) {
    }
}
