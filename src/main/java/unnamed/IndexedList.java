package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * size() and remove(int) are final and delegate to computeSize and removeAt; subclasses supply
 * those two and get(int).
 */
public abstract class IndexedList
extends AbstractList
implements List, ListMarker {
    public IndexedList() {
    }

    /* Removes the element at index and returns it. */
    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        return this.removeAt(index);
    }

    public abstract int computeSize();

    @Override
    public final int size() {
        return this.computeSize();
    }

    public IndexedList(int variant) {
    }
}
