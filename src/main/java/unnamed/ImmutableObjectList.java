/*
 * An immutable list whose elements are the first length slots of a backing array. It exposes that
 * array from index 0 to length as its internal view and never reports itself as a partial view.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectList extends ImmutableList {
    /**
     * A shared empty instance backed by a zero-length array.
     */
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(0, new Object[0]);
    public final transient Object[] array;

    public final transient int length;

    public ImmutableObjectList(int length, Object[] array) {
        this.array = array;
        this.length = length;
    }

    @Override
    public final int copyInto(int offset, Object[] dest) {
        Object[] array = this.array;
        int length = this.length;
        // Copies the elements into dest starting at offset and returns the next free index, e.g.
        // offset 2 with 3 elements returns 5; dest needs room for all of them.
        System.arraycopy(array, 0, dest, offset, length);
        return offset + length;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against length rather than the array size, so slots past length are
        // never read.
        Checks.checkIndex(i, this.length);
        Object element = this.array[i];
        // A null slot throws here instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
