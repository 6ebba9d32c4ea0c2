/*
 * Exercises list views over a read-only BaseList, and an IndexedList that delegates size and
 * removal to its hooks. letters builds a BaseList whose size and elements come from a string. The
 * subList checks cover content, how a nested view resolves to the root source with a summed
 * offset, and the exact exception text for bad indexes. assertFails runs an action and demands one
 * exception class and message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SubListTest {

    private static BaseList letters(String text) {
        return new BaseList(0) {
            @Override
            public int getSize() {
                return text.length();
            }

            @Override
            public Object get(int index) {
                return text.charAt(index);
            }
        };
    }

    private static void assertFails(Class<?> type, String message, Runnable action) {
        try {
            action.run();
            // AssertionError is an Error, not a RuntimeException, so the catch below skips it; an
            // action that throws nothing fails the test instead of passing.
            throw new AssertionError();
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void viewsMapOntoTheSourceAndCheckRanges() {
        BaseList source = letters("abcdefg");
        List view = source.subList(1, 6);
        assertEquals(Arrays.asList('b', 'c', 'd', 'e', 'f'), view);
        // A view of a view points straight at the original list. Its offset is 1 from the outer
        // view plus its own 1, giving 2, so it covers c, d, e.
        SubList inner = (SubList) view.subList(1, 4);
        assertEquals(source, inner.source);
        assertEquals(2, inner.offset);
        assertEquals(Arrays.asList('c', 'd', 'e'), inner);
        // Index 3 is checked against the inner view's size of 3, not the source's size of 7.
        assertFails(IndexOutOfBoundsException.class, "index: 3, size: 3", () -> inner.get(3));
        assertFails(IndexOutOfBoundsException.class, "fromIndex: 0, toIndex: 8, size: 7", () -> source.subList(0, 8));
        assertFails(IllegalArgumentException.class, "fromIndex: 2 > toIndex: 1", () -> view.subList(2, 1));
    }

    @Test
    public void indexedListDelegatesSizeAndRemove() {
        List<Object> items = new ArrayList<>(Arrays.asList("item0", "item1"));
        IndexedList list = new IndexedList() {
            @Override
            public Object removeAt(int index) {
                return items.remove(index);
            }

            @Override
            public int computeSize() {
                return items.size();
            }

            @Override
            public Object get(int index) {
                return items.get(index);
            }
        };
        assertEquals(2, list.size());
        // remove goes through removeAt and size through computeSize, so both changes show in the
        // backing ArrayList.
        assertEquals("item1", list.remove(1));
        assertEquals(Arrays.asList("item0"), list);
    }
}
