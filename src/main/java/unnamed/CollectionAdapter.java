/*
 * Reads and writes collections as JSON arrays, building each new collection with constructor and
 * handing every element to elementAdapter.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;

/* A collection as a JSON array of its elements; null stays null. */
public final class CollectionAdapter extends TypeAdapter {
    public final TypeAdapter elementAdapter;
    public final ObjectConstructor constructor;

    public CollectionAdapter(TypeAdapter elementAdapter, ObjectConstructor constructor) {
        this.elementAdapter = elementAdapter;
        this.constructor = constructor;
    }

    @Override
    public Object read(JsonReader in) {
        // When peek returns 9 the reader consumes a null and the result is null, with no
        // collection built.
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        Collection collection = (Collection) constructor.construct();
        in.beginArray();
        while (in.hasNext()) {
            // Elements are added in array order, and an empty array gives an empty collection.
            collection.add(elementAdapter.read(in));
        }
        in.endArray();
        return collection;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        // value must be a Collection, else the cast throws ClassCastException.
        for (Object element : (Collection) value) {
            elementAdapter.write(out, element);
        }
        out.endArray();
    }
}
