/*
 * Accepts one value of any type through a single callback.
 */
package unnamed;

public interface SubscriberProvider {
    void accept(Object value);
}
