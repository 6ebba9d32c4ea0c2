/*
 * A single accessor for an untyped payload, which PayloadParser.parse reads.
 */
package unnamed;

/* Holds a payload for a PayloadParser. */
public interface PayloadHolder {
    Object getPayload();
}
