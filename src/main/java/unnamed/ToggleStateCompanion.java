package unnamed;

/* Static members of ToggleState. */
public final class ToggleStateCompanion {
}
