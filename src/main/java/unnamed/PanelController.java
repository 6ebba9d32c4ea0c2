/*
 * Contract for a panel that is initialized with a Context and data, takes a listener, adds or
 * removes items, and reports whether it can handle a state.
 */
package unnamed;

import android.content.Context;

public interface PanelController {
    boolean addItem(final PanelItem item);
    
    void clear();
    
    boolean isActive();
    
    void notifyChanged(final PanelData data, final boolean flag);
    
    void initialize(final Context context, final PanelData data);
    
    void setListener(final PanelListener listener);
    
    boolean canHandle(final PanelState state);
    
    boolean removeItem(final PanelItem item);
}
