/*
 * Holds the bookkeeping for one key of a disk cache. For each value index it keeps a recorded
 * length, a clean file and a temporary dirty file, all in the cache's directory. The constructor
 * derives both file names from the key, and lengthsToString renders the lengths as text separated
 * by spaces.
 */
package unnamed;

import java.io.File;

public final class DiskLruEntry {
    public final DiskLruCache cache;
    public boolean readable;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public DiskLruEditor currentEditor;

    public DiskLruEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        int valueCount = cache.valueCount;
        File directory = cache.directory;
        this.lengths = new long[valueCount];
        this.cleanFiles = new File[valueCount];
        this.dirtyFiles = new File[valueCount];
        StringBuilder sb = new StringBuilder(key);
        sb.append('.');
        // The remembered prefix length lets setLength strip the index and suffix on each pass,
        // e.g. key "a" yields "a.0" and "a.0.tmp", then "a.1" and "a.1.tmp".
        int length = sb.length();
        for (int i = 0; i < valueCount; i++) {
            sb.append(i);
            this.cleanFiles[i] = new File(directory, sb.toString());
            sb.append(".tmp");
            this.dirtyFiles[i] = new File(directory, sb.toString());
            sb.setLength(length);
        }
    }

    public final String lengthsToString() {
        StringBuilder sb = new StringBuilder();
        for (long length : this.lengths) {
            // Each length is preceded by a space, so lengths {3, 10} give " 3 10" and a zero value
            // count gives an empty string.
            sb.append(' ');
            sb.append(length);
        }
        return sb.toString();
    }
}
