package unnamed;

/* Decodes SCTE-35 splice information. */
public final class Scte35MetadataDecoder implements MetadataDecoder {
}
