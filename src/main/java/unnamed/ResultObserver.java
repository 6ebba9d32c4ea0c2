/*
 * onStateChanged keeps the registry's started map in step with the lifecycle, and
 * ResultRegistry.dispatchResult reads that map to decide whether to deliver a result or hold it.
 */
package unnamed;

import android.content.Intent;

/*
 * Lets a registry key take results while its lifecycle is started: a result that came while stopped
 * is delivered at the next start; destroying the lifecycle unregisters the key.
 */
public final class ResultObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ResultContract contract;

    public ResultObserver(ResultRegistry registry, String key, ActivityResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    public void onStateChanged(LifecycleState state) {
        // This check comes first, so destruction always unregisters the key, whatever position
        // DESTROYED has in the enum.
        if (state == LifecycleState.DESTROYED) {
            registry.unregister(key);
        } else if (state.compareTo(LifecycleState.STARTED) >= 0) {
            registry.started.put(key, this);
            // Removing the held Pair means it is delivered at most once; it holds the boxed
            // resultCode and the Intent that dispatchResult stored.
            Pair pending = (Pair) registry.pendingResults.remove(key);
            if (pending != null) {
                callback.onActivityResult(contract.parseResult((Integer) pending.first, (Intent) pending.second));
            }
        } else {
            // Below STARTED the key leaves the started map, so later results are held in
            // pendingResults instead.
            registry.started.remove(key);
        }
    }
}
