package unnamed;

import java.net.URI;

public final class DataRequests {
    /* A request for a local UDP port on any address; port 0 lets the system choose. */
    public static URI forPort(int port) {
        return URI.create("rtp://0.0.0.0:" + port);
    }
}
