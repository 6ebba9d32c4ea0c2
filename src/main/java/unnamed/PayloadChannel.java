/*
 * Two accessors that a dispatcher uses to name a channel and deliver to it.
 */
package unnamed;

/* A channel with an id; payloads reach it through its sink (DispatchRunnable kind 9). */
public interface PayloadChannel {
    String getId();

    Sink getSink();
}
