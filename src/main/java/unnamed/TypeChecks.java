/*
 * Static checks only; the private constructor prevents instances.
 */
package unnamed;

public final class TypeChecks {
    private TypeChecks() {
    }

    /* Kotlin's check that a map may be changed; every Java map passes. */
    public static void checkMutable(Object map) {
    }
}
