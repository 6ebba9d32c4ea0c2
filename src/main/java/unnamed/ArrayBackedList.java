/*
 * An immutable list view over the first length slots of a caller-supplied Object array. The array
 * is stored without copying, so later writes to it show through. get checks the index against
 * length and rejects null slots, while copyInto and the array accessors expose the backing storage
 * from offset zero.
 */
package unnamed;

import java.util.Objects;

public final class ArrayBackedList extends ImmutableCollection {
    public static final ArrayBackedList EMPTY = new ArrayBackedList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public ArrayBackedList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object[] getElementArray() {
        return this.elements;
    }

    @Override
    public final int getArrayOffset() {
        return 0;
    }

    @Override
    public final int getArrayLength() {
        return this.length;
    }

    @Override
    public final int copyInto(Object[] target) {
        Object[] source = this.elements;
        int count = this.length;
        // Copies exactly length elements from index 0, so target must hold at least length slots
        // or arraycopy throws.
        System.arraycopy(source, 0, target, 0, count);
        return count;
    }

    @Override
    public final Object get(int i) {
        Checks.checkIndex(i, this.length);
        Object element = this.elements[i];
        // A null slot inside the valid range fails here rather than being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
