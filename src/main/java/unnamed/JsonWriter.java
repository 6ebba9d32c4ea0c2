/*
 * Streams JSON straight to a Writer, placing commas from two flags: comma marks that a value
 * already stands at this level, and afterName suppresses the comma for the value after a name. No
 * stack is kept, so bracket matching and name/value order are up to the caller.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/* Writes compact JSON text. */
public final class JsonWriter {
    private final Writer out;
    /* A value already stands at this level, so the next one needs a comma. */
    private boolean comma;
    private boolean afterName;

    public JsonWriter(Writer out) {
        this.out = out;
    }

    private JsonWriter raw(String text) throws IOException {
        if (afterName) {
            afterName = false;
        } else if (comma) {
            out.write(',');
        }
        out.write(text);
        comma = true;
        return this;
    }

    private JsonWriter close(char c) throws IOException {
        out.write(c);
        // The closed container counts as a value of its parent, so a following sibling gets a
        // comma.
        comma = true;
        return this;
    }

    public JsonWriter beginArray() throws IOException {
        raw("[");
        // Reset after the bracket so the first element gets no comma; beginArray, value(1),
        // value(2), endArray writes [1,2].
        comma = false;
        return this;
    }

    public JsonWriter endArray() throws IOException {
        return close(']');
    }

    public JsonWriter beginObject() throws IOException {
        raw("{");
        comma = false;
        return this;
    }

    public JsonWriter endObject() throws IOException {
        return close('}');
    }

    public JsonWriter name(String name) throws IOException {
        // The name takes a value's comma logic and quoting, then gets its colon.
        value(name);
        out.write(':');
        afterName = true;
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                // Control characters become a four-digit backslash-u escape, e.g. newline 0x0a
                // becomes backslash-u000a.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return raw(sb.append('"').toString());
    }

    public JsonWriter value(boolean value) throws IOException {
        return raw(String.valueOf(value));
    }

    public JsonWriter value(Number value) throws IOException {
        return value == null ? nullValue() : raw(value.toString());
    }

    public JsonWriter nullValue() throws IOException {
        return raw("null");
    }
}
