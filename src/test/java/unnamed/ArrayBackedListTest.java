/*
 * Tests two read-only list views over an object array. ArrayBackedList exposes only the first n
 * slots, refuses null elements and additions, and copies exactly those n slots into a destination.
 * ImmutableObjectList, obtained from ImmutableList.fromLines, copies starting at an offset and
 * refuses negative indexes. Each test builds a list, reads it through get, and compares copies
 * with expected arrays.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArrayBackedListTest {

    /**
     * Passes only when the action throws a RuntimeException of exactly the given class, since a
     * subclass fails the equality check. If the action returns normally, the AssertionError thrown
     * is not a RuntimeException, so it escapes the catch and fails the test.
     */
    private static void assertThrows(Class<?> type, Runnable action) {
        try {
            action.run();
            throw new AssertionError();
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
        }
    }

    @Test
    public void readsOnlyTheGivenSlots() {
        Object[] slots = {"a", "b", null, "d"};
        ArrayBackedList list = new ArrayBackedList(3, slots);
        assertEquals(3, list.size());
        assertEquals("b", list.get(1));
        // Slot 2 holds null, so get throws rather than returning null.
        assertThrows(NullPointerException.class, () -> list.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(3));
        assertThrows(UnsupportedOperationException.class, () -> list.add("e"));
        Object[] copy = new Object[4];
        // The returned 3 is the number of slots copied, and the fourth destination slot stays
        // null, so "d" never leaks through.
        assertEquals(3, list.copyInto(copy));
        assertArrayEquals(new Object[] {"a", "b", null, null}, copy);
        // Equality with a plain java.util list shows that equals compares contents and only sees
        // the first two slots.
        assertEquals(Arrays.asList("a", "b"), new ArrayBackedList(2, slots));
    }

    @Test
    public void immutableObjectListCopiesFromAnOffset() {
        List<?> lines = ImmutableList.fromLines(Arrays.asList("x", "y"));
        ImmutableObjectList list = (ImmutableObjectList) lines;
        Object[] copy = new Object[4];
        // From offset 1 the two lines land in slots 1 and 2, and the result 3 is the offset plus
        // the size, the next free slot.
        assertEquals(3, list.copyInto(1, copy));
        assertArrayEquals(new Object[] {null, "x", "y", null}, copy);
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1));
        assertThrows(NullPointerException.class, () -> new ImmutableObjectList(1, new Object[1]).get(0));
    }
}
