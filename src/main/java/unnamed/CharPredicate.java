/*
 * Subclasses define matching one char at a time.
 */
package unnamed;

/* Decides for each char whether it matches. */
public abstract class CharPredicate {
    public abstract boolean matches(char c);
}
