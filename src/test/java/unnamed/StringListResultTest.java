/*
 * Checks the value-class contract of StringListResult. Equality covers both the JSON text and the
 * type, the hash is built from the class hash and both fields, and toString names each field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StringListResultTest {

    @Test
    public void dataClassEqualsHashAndToString() {
        // The anonymous type overrides only toString, so its equality and hash are identity-based;
        // reusing this one instance is what keeps the two results equal.
        ResultType type = new ResultType() {
            @Override
            public String toString() {
                return "LIST";
            }
        };
        StringListResult result = new StringListResult("[\"a\"]", type);
        assertEquals(result, new StringListResult("[\"a\"]", type));
        assertNotEquals(result, new StringListResult("[]", type));
        assertNotEquals(result, new StringListResult("[\"a\"]", null));
        // Worked order: take the class's own hash, multiply by 31 and add the JSON text's hash,
        // then multiply by 31 again and add the type's hash.
        int expected = (StringListResult.class.hashCode() * 31 + "[\"a\"]".hashCode()) * 31 + type.hashCode();
        assertEquals(expected, result.hashCode());
        assertEquals("StringListResult(jsonEncodedValue=[\"a\"], type=LIST)", result.toString());
    }
}
