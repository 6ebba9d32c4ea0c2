/*
 * A MediaDataSource over a ByteBuffer. Each read moves the buffer's position, so any other user of
 * the same buffer sees that position change.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/* Serves the bytes of a buffer, from index 0 to its limit. */
public final class BufferDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public BufferDataSource(int kind, ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] dest, int offset, int size) {
        if (position >= buffer.limit()) {
            // A read at or past the limit returns -1, the end-of-stream value.
            return -1;
        }
        // position is below the limit here, so the int cast keeps it exact.
        buffer.position((int) position);
        // For example, limit 100, position 90 and size 20 read 10 bytes and return 10.
        int n = Math.min(size, buffer.remaining());
        buffer.get(dest, offset, n);
        return n;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
