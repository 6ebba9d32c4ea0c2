/*
 * Holds untyped slots whose meaning depends on the constructor used. The no-argument form leaves
 * every slot null. The Context form fills context, a main-looper handler and an empty
 * LinkedHashMap registry, and publishes itself as StorageHandler.importContext.
 */
package unnamed;

/*
 * Holds what a codec is configured with: context is the CodecInfo, handler the MediaFormat,
 * registry the MediaCrypto. Media import uses context, handler and registry for its own values.
 */
public final class ImportContext {
    public Object context;
    public Object surface;
    public Object handler;
    public Object registry;
    public Object options;

    /* Media import keeps its sessions under the app's cache directory. */
    public java.io.File cacheDir() {
        return ((android.content.Context) context).getCacheDir();
    }

    public ImportContext() {
    }

    /* The app's import state (StorageHandler's): main-thread handler and the import sessions by id. */
    public ImportContext(android.content.Context context, Messenger messenger) {
        this.context = context;
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        this.registry = new java.util.LinkedHashMap();
        // Every construction overwrites the static, so the latest instance wins.
        StorageHandler.importContext = this;
    }

    /* As a component container: the component registered under key, or null. */
    public Object get(QualifiedKey key) {
        // Casts registry to Map, so it needs a map in registry, such as the one the Context
        // constructor sets; a missing key gives null.
        return ((java.util.Map) registry).get(key);
    }
}
