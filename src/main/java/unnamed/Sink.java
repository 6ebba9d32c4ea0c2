/*
 * deliver hands one Payload to the implementation.
 */
package unnamed;

public interface Sink {
    void deliver(Payload payload);
}
