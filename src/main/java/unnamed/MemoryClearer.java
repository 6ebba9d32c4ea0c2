/*
 * A single-method hook that empties a cache completely, unlike the level-based MemoryTrimmer.
 */
package unnamed;

/* Drops every cached entry. */
public interface MemoryClearer {
    void clearMemory();
}
