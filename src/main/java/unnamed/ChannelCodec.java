/*
 * One shared DEFAULT instance; the class carries no state.
 */
package unnamed;

/* The method codec of a channel; calls reach the Dart stand-in as objects, so only DEFAULT exists. */
public final class ChannelCodec {
    public static final ChannelCodec DEFAULT = new ChannelCodec();
}
