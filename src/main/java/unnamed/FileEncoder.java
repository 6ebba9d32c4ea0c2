/*
 * One method that takes data, a target File and EncodeOptions and returns a boolean.
 */
package unnamed;

import java.io.File;

/* Writes data to a file; false when it could not. */
public interface FileEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
