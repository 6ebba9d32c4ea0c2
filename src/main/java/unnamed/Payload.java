package unnamed;

/* Data for one channel. */
public final class Payload {
}
