/*
 * Owns one UDP source and, optionally, a paired channel. getLocalPort reports the source's bound
 * port, and close releases the source and then the pair if one is set.
 */
package unnamed;

import java.io.Closeable;

/* An RTP channel over UDP; the one on the even port holds its odd neighbour as pair. */
public final class UdpDataChannel implements Subtree, Closeable {
    public final UdpDataSource source = new UdpDataSource();
    public UdpDataChannel pair;

    public int getLocalPort() {
        return source.getLocalPort();
    }

    @Override
    public void close() {
        source.close();
        if (pair != null) {
            pair.close();
        }
    }
}
