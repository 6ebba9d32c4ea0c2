/*
 * A setting bound to a scope and key that reports itself as always allowed.
 */
package unnamed;

public final class AlwaysAllowedSetting extends BaseSetting {

    @Override
    public boolean isAlwaysAllowed() {
        return true;
    }

    public AlwaysAllowedSetting(SettingsScope scope, SettingsKey key) {
        super(scope, key);
    }
}
