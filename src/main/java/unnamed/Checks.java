/*
 * Static guards that throw on a bad index or an unset lateinit property.
 */
package unnamed;

import kotlin.UninitializedPropertyAccessException;

public final class Checks {
    private Checks() {
    }

    /* Returns index when 0 <= index < size, else throws IndexOutOfBoundsException. */
    public static int checkIndex(int index, int size) {
        // e.g. checkIndex(3, 3) throws with message index: 3, size: 3, and checkIndex(0, 0) throws
        // too, since an empty range has no valid index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return index;
    }

    /* A lateinit property read before it was set: always throws. */
    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
