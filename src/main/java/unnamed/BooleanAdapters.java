/*
 * Holds one TypeAdapter constant for Boolean values written as strings.
 */
package unnamed;

import java.io.IOException;

public final class BooleanAdapters {
    private BooleanAdapters() {
    }

    /* A Boolean written as the string "true" or "false", as map keys are. */
    public static final TypeAdapter BOOLEAN = new TypeAdapter() {
        @Override
        public Object read(JsonReader in) {
            // When peek returns 9, the token is consumed with nextNull and read as null.
            if (in.peek() == 9) {
                in.nextNull();
                return null;
            }
            // Boolean.valueOf gives true only for "true" in any letter case; any other text reads
            // as false.
            return Boolean.valueOf(in.nextString());
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            out.value(value == null ? null : value.toString());
        }
    };
}
