/*
 * The two public constructors fill disjoint fields and leave the rest null, and read and write
 * branch on constructor == null to pick a mode. Without constructor, reads go straight to delegate
 * and writes may switch to a runtime-type adapter. With it, reading builds a map and rejects
 * repeated keys, while writing always emits a JSON object, so a map read from pairs is written
 * back as an object.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

/*
 * Two adapters in one class. Built with a Gson: wraps an element adapter and writes each value with
 * the adapter of its runtime class when the declared type is a class or a type variable. Built with
 * a factory: a Map as a JSON object (or an array of [key, value] pairs) with string keys.
 */
public final class ContainerAdapter extends TypeAdapter {
    public final Gson gson;
    public final TypeAdapter delegate;
    public final Type type;
    public final TypeAdapter keyAdapter;
    public final TypeAdapter valueAdapter;
    public final ObjectConstructor constructor;

    public ContainerAdapter(Gson gson, TypeAdapter delegate, Type type) {
        this(gson, delegate, type, null, null, null, null);
    }

    public ContainerAdapter(CollectionMapAdapterFactory factory, TypeAdapter keyAdapter, TypeAdapter valueAdapter,
            ObjectConstructor constructor) {
        this(null, null, null, factory, keyAdapter, valueAdapter, constructor);
    }

    private ContainerAdapter(Gson gson, TypeAdapter delegate, Type type, CollectionMapAdapterFactory factory,
            TypeAdapter keyAdapter, TypeAdapter valueAdapter, ObjectConstructor constructor) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
        this.keyAdapter = keyAdapter;
        this.valueAdapter = valueAdapter;
        this.constructor = constructor;
    }

    @Override
    public Object read(JsonReader in) {
        // Delegate mode: reading never looks at runtime types.
        if (constructor == null) {
            return delegate.read(in);
        }
        // When peek returns 9 the reader consumes a null and the result is null, not an empty map.
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        Map map = (Map) constructor.construct();
        // Peek code 1 selects the pairs form, e.g. [["a",1],["b",2]]; anything else is read as an
        // object such as {"a":1,"b":2}.
        boolean pairs = in.peek() == 1;
        if (pairs) {
            in.beginArray();
        } else {
            in.beginObject();
        }
        while (in.hasNext()) {
            if (pairs) {
                in.beginArray();
            } else {
                // promoteNameToValue lets keyAdapter read the property name as a value, so keys
                // such as numbers can be parsed from it.
                in.promoteNameToValue();
            }
            Object key = keyAdapter.read(in);
            // put returns the earlier value, so a repeated key whose first value was non-null
            // throws JsonParseException.
            if (map.put(key, valueAdapter.read(in)) != null) {
                throw new JsonParseException("duplicate key: " + key, null);
            }
            if (pairs) {
                in.endArray();
            }
        }
        if (pairs) {
            in.endArray();
        } else {
            in.endObject();
        }
        return map;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (constructor == null) {
            // Uses the runtime class only for a non-null value whose class differs from a declared
            // Class or type variable, e.g. declared Object holding a String writes with String's
            // adapter.
            boolean runtime = value != null && (type instanceof Class || type instanceof TypeVariable)
                    && value.getClass() != type;
            (runtime ? gson.getAdapter(new TypeToken(value.getClass())) : delegate).write(out, value);
            return;
        }
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (Object entry : ((Map) value).entrySet()) {
            // Keys become names through String.valueOf, e.g. key 1 becomes "1" and a null key
            // "null"; keyAdapter isn't used when writing.
            out.name(String.valueOf(((Map.Entry) entry).getKey()));
            valueAdapter.write(out, ((Map.Entry) entry).getValue());
        }
        out.endObject();
    }
}
