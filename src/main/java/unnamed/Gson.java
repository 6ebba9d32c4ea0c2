/*
 * getAdapter asks the factories in a fixed order and takes the first non-null adapter. The order
 * is the scalar lambda, then the two CollectionMapAdapterFactory kinds sharing one
 * ConstructorConstructor, then the date factory. A type none of them accepts throws
 * IllegalArgumentException.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/* Hands out adapters: String, Boolean and Integer, collections, maps and java.sql.Date. */
public final class Gson {
    public final List<TypeAdapterFactory> factories;

    public Gson() {
        ConstructorConstructor constructorConstructor = new ConstructorConstructor();
        this.factories = Arrays.asList(
                (gson, typeToken) -> typeToken.rawType == String.class || typeToken.rawType == Boolean.class
                        || typeToken.rawType == Integer.class ? new ScalarAdapter(typeToken.rawType) : null,
                new CollectionMapAdapterFactory(constructorConstructor, 0),
                new CollectionMapAdapterFactory(constructorConstructor, 1),
                SqlDateTypeAdapter.FACTORY);
    }

    /* The first factory's adapter for the type. */
    public TypeAdapter getAdapter(TypeToken typeToken) {
        for (TypeAdapterFactory factory : factories) {
            TypeAdapter adapter = factory.create(this, typeToken);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("Gson cannot handle " + typeToken.type);
    }

    private static final class ScalarAdapter extends TypeAdapter {
        private final Class type;

        ScalarAdapter(Class type) {
            this.type = type;
        }

        @Override
        public Object read(JsonReader in) {
            // Token 9 is NULL, so a JSON null gives null for every scalar type.
            if (in.peek() == 9) {
                in.nextNull();
                return null;
            }
            if (type == Integer.class) {
                // nextInt parses string or number text, so "42" and 42 both give 42, while other
                // text throws NumberFormatException.
                return in.nextInt();
            }
            // A Boolean takes a real boolean token (8). Otherwise it falls through to string text,
            // where Boolean.valueOf gives true only for "true" in any case.
            if (type == Boolean.class && in.peek() == 8) {
                return in.nextBoolean();
            }
            String text = in.nextString();
            return type == Boolean.class ? Boolean.valueOf(text) : text;
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            if (value instanceof Boolean) {
                out.value((boolean) (Boolean) value);
            } else if (value instanceof Number) {
                out.value((Number) value);
            } else {
                // Anything neither Boolean nor Number is cast to String; a null value is written
                // as null.
                out.value((String) value);
            }
        }
    }
}
