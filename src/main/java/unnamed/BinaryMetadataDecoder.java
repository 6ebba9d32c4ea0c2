/*
 * A MetadataDecoder whose behaviour is chosen by a kind number fixed at construction.
 */
package unnamed;

/* Decodes binary metadata; kind 0 DVB application information tables, 1 event messages (emsg). */
public final class BinaryMetadataDecoder implements MetadataDecoder {
    public final int kind;

    public BinaryMetadataDecoder(int kind) {
        this.kind = kind;
    }
}
