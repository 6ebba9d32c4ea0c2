/*
 * Read-only list over a backing array range that can copy itself into a larger array at an offset.
 * fromLines snapshots any list into an ImmutableObjectList.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/* An immutable list whose elements sit in a range of a backing array. */
public abstract class ImmutableList extends AbstractList implements RandomAccess {
    /* Copies the elements into dest from offset on and returns the next free index. */
    public abstract int copyInto(int offset, Object[] dest);

    public abstract Object[] internalArray();

    public abstract int internalArrayStart();

    public abstract int internalArrayEnd();

    public abstract boolean isPartialView();

    /* A list of the given lines; the caller may reuse its list afterwards. */
    public static ImmutableList fromLines(List lines) {
        // toArray snapshots the caller's list, so later changes to it don't reach the result;
        // empty input shares the EMPTY instance.
        Object[] array = lines.toArray();
        return array.length == 0 ? ImmutableObjectList.EMPTY : new ImmutableObjectList(array.length, array);
    }
}
