/*
 * An immutable holder of the title, reason and cancel button label that AuthController puts on the
 * prompt.
 */
package unnamed;

/* The texts of one authenticate prompt. */
public final class AuthCrypto {
    public final String title;
    public final String reason;
    public final String cancelButton;

    public AuthCrypto(String title, String reason, String cancelButton) {
        this.title = title;
        this.reason = reason;
        this.cancelButton = cancelButton;
    }
}
