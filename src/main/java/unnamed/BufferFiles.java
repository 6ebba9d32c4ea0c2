/*
 * Writes a ByteBuffer to a file and leaves the buffer's position at 0 afterwards.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class BufferFiles {
    /* Writes the whole buffer, from position 0, to file, replacing its content. */
    public static void write(ByteBuffer buffer, File file) throws IOException {
        buffer.position(0);
        // try-with-resources closes the channel and the file even when a write throws.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            // Truncating first drops any longer old content.
            channel.truncate(0);
            channel.write(buffer);
            // force(false) flushes the content to storage before returning, without forcing
            // metadata.
            channel.force(false);
        } finally {
            // Runs on failure too.
            buffer.position(0);
        }
    }
}
