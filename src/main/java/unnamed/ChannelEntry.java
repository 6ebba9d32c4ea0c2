/*
 * Buffers go into a blocking queue with no set capacity, so readers can block on take until data
 * arrives.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/* A channel fed with the binary blocks read for it from the RTSP connection. */
public final class ChannelEntry implements Subtree {
    public final LinkedBlockingQueue buffers = new LinkedBlockingQueue();
}
