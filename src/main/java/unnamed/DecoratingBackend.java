/*
 * Extends Backend with one step, decorate, which maps a TransportEvent to another TransportEvent.
 */
package unnamed;

/* A backend that adds its own fields to each event before it is stored. */
public interface DecoratingBackend extends Backend {
    TransportEvent decorate(TransportEvent event);
}
