/*
 * Swallows only IOException; unchecked exceptions, including a null argument's
 * NullPointerException, still propagate.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class IoHelper {
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
