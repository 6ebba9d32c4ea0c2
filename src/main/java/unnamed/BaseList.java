/*
 * An abstract read-only list whose size comes from the subclass.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

/* A read-only list in Kotlin's AbstractList style: subclasses give getSize and get. */
public abstract class BaseList extends AbstractList {
    public BaseList(int unused) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        // Final, so subclasses change the size only through getSize.
        return getSize();
    }

    /* A live view of [fromIndex, toIndex). */
    @Override
    public List subList(int fromIndex, int toIndex) {
        // The view is built over this list and the given bounds on each call.
        return new SubList(this, fromIndex, toIndex);
    }
}
