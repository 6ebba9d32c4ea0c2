/*
 * Read-only list exposing its backing array, offset and length so elements can be copied straight
 * out; AbstractList's add, set and remove throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/* An immutable list over a range of a backing array; the mutators throw. */
public abstract class ImmutableCollection extends AbstractList implements RandomAccess {
    public abstract Object[] getElementArray();

    public abstract int getArrayOffset();

    public abstract int getArrayLength();

    /* Copies the elements to dst from index 0 and returns their count. */
    public abstract int copyInto(Object[] dst);
}
