package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * size() and remove(int) are final and delegate to computeSize and getItem, so subclasses supply
 * only those two.
 */
public abstract class IndexedList
extends AbstractList
implements List, ListMarker {
    public IndexedList() {
    }

    public abstract Object getItem(int index);

    @Override
    public final Object remove(int index) {
        return this.getItem(index);
    }

    public abstract int computeSize();

    @Override
    public final int size() {
        return this.computeSize();
    }

    public IndexedList(int variant) {
    }
}
