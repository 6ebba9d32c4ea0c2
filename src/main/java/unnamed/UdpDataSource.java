/*
 * Binds a DatagramSocket to the host and port of the request URI; port 0 lets the system choose a
 * port, which getLocalPort then reports. Host lookup and bind failures are rethrown as
 * DataChannelException. open must come first, since socket is null until then, and close may be
 * repeated because it clears the field.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

/* A UDP socket bound to the host and port of a request such as rtp://0.0.0.0:0. */
public final class UdpDataSource implements Closeable {
    public DatagramSocket socket;

    public void open(URI request) throws DataChannelException {
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(request.getHost()), request.getPort()));
        } catch (IOException e) {
            throw new DataChannelException(e);
        }
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
