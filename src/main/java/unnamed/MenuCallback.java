/*
 * The callback an ActionMenu reports to; onMenuItemSelected returns whether the selection was
 * handled.
 */
package unnamed;

import android.view.MenuItem;

/* Hears of a menu's item selections and mode changes. */
public interface MenuCallback {
    boolean onMenuItemSelected(ActionMenu menu, MenuItem item);

    void onMenuModeChange(ActionMenu menu);
}
