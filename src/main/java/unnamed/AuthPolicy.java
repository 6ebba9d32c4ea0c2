/*
 * An immutable holder of one flag, fixed at construction.
 */
package unnamed;

/* Options of one authenticate call. */
public final class AuthPolicy {
    public final boolean biometricOnly;

    public AuthPolicy(boolean biometricOnly) {
        this.biometricOnly = biometricOnly;
    }
}
