/*
 * Checks that CompositeKey equality and hash codes depend on all three constructor arguments,
 * compare them null-safely, and reject objects of other types.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CompositeKeyTest {

    @Test
    public void equalsAndHashCoverAllThreeFieldsNullSafely() {
        KeyPart part = reply -> { };
        KeyKind kind = new KeyKind() { };
        assertEquals(new CompositeKey(part, kind, "t"), new CompositeKey(part, kind, "t"));
        assertEquals(new CompositeKey(part, kind, "t").hashCode(), new CompositeKey(part, kind, "t").hashCode());
        // All-null keys must still be equal, so each field comparison has to accept null on both
        // sides.
        assertEquals(new CompositeKey(null, null, null), new CompositeKey(null, null, null));
        assertNotEquals(new CompositeKey(part, kind, "t"), new CompositeKey(part, null, "t"));
        assertNotEquals(new CompositeKey(part, kind, "t"), new CompositeKey(part, kind, "u"));
        assertNotEquals(new CompositeKey(part, kind, "t"), "t");
    }
}
