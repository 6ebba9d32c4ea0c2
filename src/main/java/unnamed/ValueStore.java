/*
 * Looks up an object by key; both key and result are untyped.
 */
package unnamed;

public interface ValueStore {
    Object get(Object key);
}
