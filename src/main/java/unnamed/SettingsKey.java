package unnamed;

/* The key a setting is stored under. */
public final class SettingsKey {
}
