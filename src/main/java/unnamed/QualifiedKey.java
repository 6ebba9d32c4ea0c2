/*
 * Serves as a map key, so equals and hashCode both use the same two fields.
 */
package unnamed;

import java.util.Objects;

/* A component key: a type with an optional qualifier annotation. */
public final class QualifiedKey {
    public final Class qualifier;
    public final Class type;

    public QualifiedKey(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Class objects are compared by identity, and a null qualifier equals only another null
        // qualifier.
        return o instanceof QualifiedKey && ((QualifiedKey) o).type == type && ((QualifiedKey) o).qualifier == qualifier;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null qualifier, which keeps the hash in step with equals.
        return Objects.hash(qualifier, type);
    }
}
