/*
 * Character predicate that matches no character, with a shared NONE instance whose toString is its
 * description.
 */
package unnamed;

public final class NoneCharPredicate extends CharPredicate {
    public final String description;
    public static final NoneCharPredicate NONE = new NoneCharPredicate(
            "CharMatcher.none()");

    @Override
    public final String toString() {
        return this.description;
    }

    @Override
    public final boolean matches(char c) {
        // Rejects every char unconditionally.
        return false;
    }

    public NoneCharPredicate(String str) {
        this.description = str;
    }
}
