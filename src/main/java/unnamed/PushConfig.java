/*
 * The only instance is the static one, because the constructor is private.
 */
package unnamed;

import java.util.regex.Pattern;

/* Push settings: the form of a delivery id that may be receipted. */
public final class PushConfig {
    /**
     * Compiled once: the pattern accepts one to 128 letters, digits, underscores or hyphens.
     */
    public static final PushConfig deliveryIdPattern = new PushConfig(Pattern.compile("[A-Za-z0-9_-]{1,128}"));

    public final Pattern pattern;

    private PushConfig(Pattern pattern) {
        this.pattern = pattern;
    }
}
