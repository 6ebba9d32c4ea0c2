/*
 * Subclasses read a value from a JsonReader and write one to a JsonWriter; writing may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

/* Converts one Java type to and from JSON. */
public abstract class TypeAdapter {
    public abstract Object read(JsonReader in);

    public abstract void write(JsonWriter out, Object value) throws IOException;
}
