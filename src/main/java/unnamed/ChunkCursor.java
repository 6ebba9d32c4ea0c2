package unnamed;

/* Iterates the media chunks of one track. */
public interface ChunkCursor {
}
