/*
 * A SimpleArrayMap that memoizes its hash code. Each mutating method overridden here zeroes the
 * cached value before delegating to the superclass, and hashCode recomputes the hash only while
 * the cache reads 0.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public final class ArrayMapWithHashCache extends SimpleArrayMap {
    // Reset on every mutation; 0 means the hash has not been computed yet
    public int cachedHashCode;

    public ArrayMapWithHashCache(int capacity) {
        super(capacity);
    }

    @Override
    public final void clear() {
        // Zeroing before delegating means the next hashCode call reflects the cleared contents.
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public final void putAll(SimpleArrayMap map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public final Object removeAt(int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public final int hashCode() {
        // A map whose real hash is 0 is recomputed on every call, because 0 also serves as the
        // not-computed marker.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public final Object setValueAt(int index, Object value) {
        this.cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        this.cachedHashCode = 0;
        return super.put(key, value);
    }
}
