/*
 * Single callback with no arguments, fired after an event is stored.
 */
package unnamed;

/* Told, on the main thread, that a diagnostics event was written. */
public interface StoreListener {
    void onStored();
}
