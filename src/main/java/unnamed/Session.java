/*
 * values is a raw HashMap that is public, so other code shares it by reference.
 */
package unnamed;

import java.util.HashMap;

/* Values by key; KEY holds the DeliveryCallback for resolved results. */
public final class Session implements ValueStore {
    public static final Object KEY = new Object();
    public final HashMap values = new HashMap();

    @Override
    public Object get(Object key) {
        // Returns null both for a missing key and for a stored null.
        return values.get(key);
    }
}
