/*
 * Holds the state of one connection that several threads read and write.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/* One RTSP connection: channels by interleaved channel number, and where messages go. */
public final class ConnectionHub {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    /**
     * synchronizedMap makes single get and put calls atomic; iterating still needs the map's own
     * lock.
     */
    public final Map channels = Collections.synchronizedMap(new HashMap());
    /**
     * volatile, so a close set on one thread is seen by readers on others.
     */
    public volatile boolean closed;
    public final HandlerWrapper handler;

    public ConnectionHub(HandlerWrapper handler) {
        this.handler = handler;
    }
}
