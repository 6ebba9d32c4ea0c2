/*
 * Supplies subscriber arrays through a single factory method.
 */
package unnamed;

/* Makes a fresh set of subscribers on each call. */
public interface SubscriberFactory {
    Subscriber[] createSubscribers();
}
