package unnamed;

/* A setting in a scope under a key; not always allowed unless a subclass says so. */
public abstract class BaseSetting {
    public final SettingsScope scope;
    public final SettingsKey key;

    public BaseSetting(SettingsScope scope, SettingsKey key) {
        this.scope = scope;
        this.key = key;
    }

    public boolean isAlwaysAllowed() {
        return false;
    }
}
