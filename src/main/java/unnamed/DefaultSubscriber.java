/*
 * A Subscriber implementation that adds no state or methods of its own.
 */
package unnamed;

public final class DefaultSubscriber implements Subscriber {
}
