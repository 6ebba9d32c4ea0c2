/*
 * Marker interface with no methods; implementing it is the whole contract.
 */
package unnamed;

public interface ProgressEvent {
}
