/*
 * Four toggle states, with a companion object exposed through companion.
 */
package unnamed;

public enum ToggleState {
    UNSPECIFIED,
    OFF,
    ON,
    PREVIEW;

    public static final ToggleStateCompanion companion = new ToggleStateCompanion();

    ToggleState() {
    }
}
