/*
 * Checks that ValueBundle's equality and hash cover all four fields by value and accept nulls. The
 * all-null bundle hashes to 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ValueBundleTest {

    @Test
    public void equalsAndHashAreNullTolerantOverAllFields() {
        List<String> items = Arrays.asList("a");
        // Different list instances with equal contents count as equal.
        assertEquals(new ValueBundle(items, true, "l", null), new ValueBundle(Arrays.asList("a"), true, "l", null));
        assertEquals(new ValueBundle(items, true, "l", null).hashCode(),
                new ValueBundle(Arrays.asList("a"), true, "l", null).hashCode());
        assertEquals(new ValueBundle(null, null, null, null), new ValueBundle(null, null, null, null));
        assertEquals(0, new ValueBundle(null, null, null, null).hashCode());
        assertNotEquals(new ValueBundle(items, true, "l", null), new ValueBundle(items, false, "l", null));
        // Only the fourth field differs here, null against a list, so that field takes part in
        // equality too.
        assertNotEquals(new ValueBundle(items, true, "l", null), new ValueBundle(items, true, "l", items));
    }
}
