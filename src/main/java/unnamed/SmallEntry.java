/*
 * Holds one final key and one value that may change. Equality and hashing follow the Map.Entry
 * contract, so an entry can be compared with entries from other maps.
 */
package unnamed;

import java.util.Map;

/* One entry of a SmallSortedMap's list; writes go through the map's mutability check. */
public final class SmallEntry implements Map.Entry {
    public final SmallSortedMap owner;
    public final Comparable key;
    public Object value;

    public SmallEntry(SmallSortedMap owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        // Checked before the write, so a refused change leaves value untouched.
        owner.checkMutable();
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    @Override
    public boolean equals(Object o) {
        // Any Map.Entry with an equal key and an equal value counts as equal, whatever its class.
        return o instanceof Map.Entry && Errors.areEqual(key, ((Map.Entry) o).getKey())
                && Errors.areEqual(value, ((Map.Entry) o).getValue());
    }

    @Override
    public int hashCode() {
        // The XOR of the key and value hashes, which is the form Map.Entry gives for hashCode.
        return BitUtils.hash(key) ^ BitUtils.hash(value);
    }

    @Override
    public String toString() {
        // Prints as key=value; for example, key 3 with value x gives 3=x.
        return key + "=" + value;
    }
}
