/*
 * Random-access view over a range of a BaseList that maps each index onto the source by adding a
 * fixed offset. Nested views point straight at the original source.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends BaseList implements RandomAccess {
    public final int length;
    public final int offset;
    public final BaseList source;
    
    public SubList(final BaseList source, final int offset, final int n) {
        super(0);
        this.source = source;
        this.offset = offset;
        BitUtils.checkRange(offset, n, source.getSize());
        // n is the exclusive end, so offset 2 and n 5 give length 3, and get(0) reads source index
        // 2.
        this.length = n - offset;
    }
    
    @Override
    public final Object get(final int index) {
        final int length = this.length;
        if (index >= 0 && index < length) {
            final int position = this.offset + index;
            return this.source.get(position);
        }
        Failures.indexOutOfBounds(ErrorFormatter.format("index: ", index, ", size: ", length));
        return null;
    }
    
    @Override
    public final List subList(final int fromIndex, final int toIndex) {
        BitUtils.checkRange(fromIndex, toIndex, this.length);
        final int offset = this.offset;
        // Bounds are checked against this view, then shifted: with offset 2, subList(1, 3) becomes
        // SubList(source, 3, 5).
        return new SubList(this.source, fromIndex + offset, offset + toIndex);
    }
    
    @Override
    public final int getSize() {
        return this.length;
    }
}
