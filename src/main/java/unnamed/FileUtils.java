package unnamed;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /* Deletes a file or a directory with everything in it; true when all of it is gone. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        boolean deleted = true;
        if (children != null) {
            for (File child : children) {
                deleted &= delete(child);
            }
        }
        return file.delete() && deleted;
    }
}
