/*
 * A strategy interface: each implementation decides how to read a holder.
 */
package unnamed;

/* Turns a holder's payload into a value, or null. */
public interface PayloadParser {
    Object parse(PayloadHolder payloadHolder);
}
