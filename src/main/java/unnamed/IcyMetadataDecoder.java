package unnamed;

/* Decodes SHOUTcast ICY stream metadata. */
public final class IcyMetadataDecoder implements MetadataDecoder {
}
