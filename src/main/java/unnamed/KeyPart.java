/*
 * A single method, so a lambda taking the reply object can implement it.
 */
package unnamed;

/* The reply of one call from Dart: takes the encoded reply list. */
public interface KeyPart {
    void accept(Object reply);
}
