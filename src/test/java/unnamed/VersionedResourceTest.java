/*
 * Checks that getFullName joins the first two constructor strings with a slash, giving a/b even
 * with empty version arrays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionedResourceTest {

    @Test
    public void fullNameJoinsNamespaceAndName() {
        assertEquals("a/b", new VersionedResource("a", "b", new long[0], new VersionEntry[0]).getFullName());
    }
}
