package unnamed;

/* A started media codec. */
public interface Codec {
}
