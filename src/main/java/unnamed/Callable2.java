package unnamed;

/* Makes a fresh set of subscribers on each call. */
public interface Callable2 {
    Subscriber[] createSubscribers();
}
