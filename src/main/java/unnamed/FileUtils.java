/*
 * Deletes files recursively. listFiles returns null for a plain file, so the recursion stops
 * there. A child that fails to delete is not reported, and the result only tells whether file
 * itself is gone; the !exists check counts an already missing path as success.
 */
package unnamed;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /* Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
