/*
 * Immutable three-part key whose equality compares each field with Errors.areEqual and whose hash
 * is fixed when the key is built. All fields are final, so the stored hash cannot drift from
 * equals.
 */
package unnamed;

import java.util.Arrays;

public final class CompositeKey {

    public final KeyPart primaryKey;
    public final KeyKind secondaryKey;
    public final String tag;
    public final int cachedHash;

    public CompositeKey(KeyPart primaryKey, KeyKind secondaryKey, String tag) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.tag = tag;
        // Computed once; Arrays.hashCode accepts null elements, so any of the three parts may be
        // null.
        this.cachedHash = Arrays.hashCode(new Object[] { primaryKey, secondaryKey, tag });
    }

    @Override
    public final int hashCode() {
        return cachedHash;
    }

    @Override
    public final boolean equals(Object other) {
        // Check for null

        if (other == null) {
            return false;
        }
        // Check for identity

        if (other == this) {
            return true;
        }
        // Check for class

        if (!(other instanceof CompositeKey)) {
            return false;
        }
        // Compare all fields

        CompositeKey that = (CompositeKey) other;

        // Fields are compared in declaration order, and the first mismatch ends the check.
        if (!Errors.areEqual(this.primaryKey, that.primaryKey)) {
            return false;
        }
        if (!Errors.areEqual(this.secondaryKey, that.secondaryKey)) {
            return false;
        }
        if (!Errors.areEqual(this.tag, that.tag)) {
            return false;
        }
        return true;
    }
}
