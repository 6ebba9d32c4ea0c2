/*
 * Declares one constant, DEFAULT, as the only mode available.
 */
package unnamed;

/* How strongly a request parameter is held. */
public enum ValueMode {
    DEFAULT
}
