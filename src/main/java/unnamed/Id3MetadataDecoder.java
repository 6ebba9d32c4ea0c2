/*
 * The constructor accepts a frame predicate but does not store it.
 */
package unnamed;

/* Decodes ID3 tags. */
public final class Id3MetadataDecoder implements MetadataDecoder {
    public Id3MetadataDecoder(Object framePredicate) {
    }
}
