/*
 * Its one static Channel field is null until the host assigns it.
 */
package unnamed;

/* The dev.telrorio/ui-sounds channel, created once by the host. */
public final class SoundChannels {
    public static Channel channel;
}
