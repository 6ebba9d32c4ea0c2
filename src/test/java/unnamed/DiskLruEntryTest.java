/*
 * Checks that DiskLruEntry names its files key.i when clean and key.i.tmp when dirty inside the
 * cache directory, and that lengthsToString writes each length after a space, giving an empty
 * string for a count of zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;

public class DiskLruEntryTest {

    @Test
    public void namesCleanAndDirtyFilesAndWritesLengths() {
        // The directory is never created; only File paths are compared.
        File dir = new File("cache");
        DiskLruEntry entry = new DiskLruEntry(new DiskLruCache(dir, 2), "k");
        assertEquals(new File(dir, "k.0"), entry.cleanFiles[0]);
        assertEquals(new File(dir, "k.0.tmp"), entry.dirtyFiles[0]);
        assertEquals(new File(dir, "k.1"), entry.cleanFiles[1]);
        assertEquals(new File(dir, "k.1.tmp"), entry.dirtyFiles[1]);
        entry.lengths[0] = 3;
        entry.lengths[1] = 10;
        assertEquals(" 3 10", entry.lengthsToString());
        assertEquals("", new DiskLruEntry(new DiskLruCache(dir, 0), "k").lengthsToString());
    }
}
