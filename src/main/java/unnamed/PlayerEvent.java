/*
 * Abstract base with no members; subclasses supply all of its behavior.
 */
package unnamed;

public abstract class PlayerEvent {
}
