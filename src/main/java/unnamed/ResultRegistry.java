/*
 * Maps each string key to a request code and back, so a result that arrives by request code can
 * find its key. Keys are registered and then launched. Their results go to a started
 * ResultObserver or are held until one starts, and unregister clears every map for the key.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/* An activity's result keys, each with its own request code, and the results they are owed. */
public final class ResultRegistry {
    public final Activity activity;
    public final LinkedHashMap lifecycleContainers = new LinkedHashMap();
    public final HashMap<String, Integer> codes = new HashMap<>();
    public final HashMap<Integer, String> keys = new HashMap<>();
    public final HashMap<String, ResultObserver> started = new HashMap<>();
    // key -> Pair(resultCode, data) that came while the key was stopped
    public final HashMap<String, Object> pendingResults = new HashMap<>();
    /**
     * Codes start at 0x10000 and rise by one for each new key, so the first key gets 65536 and the
     * second 65537; no code is handed out twice.
     */
    public int nextCode = 0x10000;

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /* Gives key a request code unless it has one. */
    public void registerKey(String key) {
        if (!codes.containsKey(key)) {
            codes.put(key, nextCode);
            keys.put(nextCode++, key);
        }
    }

    public void unregister(String key) {
        // An unknown key gives a null code, and removing null from keys changes nothing.
        Integer code = codes.remove(key);
        keys.remove(code);
        started.remove(key);
        pendingResults.remove(key);
        lifecycleContainers.remove(key);
    }

    public void launch(String key, ResultContract contract, Object input) {
        // The key must be registered first; for an unknown key codes.get returns null, and
        // unboxing it throws NullPointerException.
        activity.startActivityForResult(contract.createIntent(input), codes.get(key));
    }

    /* False when requestCode belongs to no key; a stopped key keeps its result until started. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = keys.get(requestCode);
        if (key == null) {
            return false;
        }
        ResultObserver observer = started.get(key);
        if (observer != null) {
            observer.callback.onActivityResult(observer.contract.parseResult(resultCode, data));
        } else {
            // Only the latest result for each key is kept: a second result that arrives before the
            // start replaces the first.
            pendingResults.put(key, new Pair(resultCode, data));
        }
        return true;
    }
}
