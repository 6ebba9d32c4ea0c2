/*
 * An abstract base; subclasses override isAlwaysAllowed to return true.
 */
package unnamed;

/* A setting in a scope under a key; not always allowed unless a subclass says so. */
public abstract class BaseSetting {
    public BaseSetting(SettingsScope scope, SettingsKey key) {
    }

    public boolean isAlwaysAllowed() {
        return false;
    }
}
