package unnamed;

/* The scope a setting applies in. */
public final class SettingsScope {
}
