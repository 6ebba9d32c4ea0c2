package unnamed;

/* Decodes one kind of timed metadata (ID3, ICY, EMSG, SCTE-35, DVB AIT). */
public interface MetadataDecoder {
}
