/*
 * The plugins map is public, so it can also be read directly.
 */
package unnamed;

import java.util.HashMap;

/* The engine's plugins, one per class. */
public final class PluginHost {
    public final HashMap<Class, EnginePlugin> plugins = new HashMap<>();

    /* A plugin whose class is already registered is not added again. */
    public void add(EnginePlugin plugin) {
        // Keyed by the runtime class, so a second plugin of the same class is dropped and the
        // first one is kept.
        plugins.putIfAbsent(plugin.getClass(), plugin);
    }
}
