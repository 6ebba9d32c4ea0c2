/*
 * A single-method hook; each implementer decides how much to release for the level it gets.
 */
package unnamed;

/* Gives back memory at a ComponentCallbacks2 trim level. */
public interface MemoryTrimmer {
    void trimMemory(int level);
}
