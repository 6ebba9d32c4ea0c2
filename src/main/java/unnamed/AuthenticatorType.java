/*
 * An enum of the two authenticator strengths, weak and strong.
 */
package unnamed;

public enum AuthenticatorType {
    WEAK,
    STRONG
}
