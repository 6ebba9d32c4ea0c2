/*
 * An empty abstract base type for event state, with no fields or methods.
 */
package unnamed;

public abstract class AbstractEventState {
}
