/*
 * Holds a cache directory and the number of values per entry, both fixed at construction.
 */
package unnamed;

import java.io.File;

/* A disk cache: its directory and how many values each key holds. */
public final class DiskLruCache {
    public final File directory;
    public final int valueCount;

    public DiskLruCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }
}
