/*
 * Round-trips collections and maps through adapters from the Gson instance, using static fields
 * only to supply generic types. It checks the written JSON text, reading it back, Properties, maps
 * read from arrays of pairs, refusal of duplicate keys, and that a factory returns null for the
 * other family of types.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

public class CollectionMapAdapterFactoryTest {
    /**
     * These fields are never assigned; they are read reflectively only for their declared generic
     * types.
     */
    static ArrayList<String> list;
    static Set<Integer> set;
    static Map<String, List<Integer>> stringKeys;
    static LinkedHashMap<Boolean, String> booleanKeys;

    private final Gson gson = new Gson();

    /**
     * Looks up the field's generic type, writes the value, requires exactly the given JSON, then
     * reads that same text back and returns the result.
     */
    private Object roundTrip(String field, Object value, String json) throws Exception {
        Type type = getClass().getDeclaredField(field).getGenericType();
        TypeAdapter adapter = gson.getAdapter(new TypeToken(type));
        StringWriter out = new StringWriter();
        adapter.write(new JsonWriter(out), value);
        assertEquals(json, out.toString());
        return adapter.read(new JsonReader(json));
    }

    @Test
    public void collectionsAndMapsRoundTripThroughJson() throws Exception {
        List<String> strings = new ArrayList<>(Arrays.asList("a", "b\"c"));
        // The embedded quote is written with a backslash escape and read back intact.
        assertEquals(strings, roundTrip("list", strings, "[\"a\",\"b\\\"c\"]"));
        Set<Integer> numbers = new TreeSet<>(Arrays.asList(3, 1));
        // A TreeSet iterates in sorted order, so 3 and 1 are written as [1,3].
        assertEquals(numbers, roundTrip("set", numbers, "[1,3]"));
        Map<String, List<Integer>> nested = new LinkedHashMap<>();
        nested.put("x", Arrays.asList(1, 2));
        nested.put("y", new ArrayList<>());
        assertEquals(nested, roundTrip("stringKeys", nested, "{\"x\":[1,2],\"y\":[]}"));
        Map<Boolean, String> flags = new LinkedHashMap<>();
        flags.put(true, "on");
        flags.put(false, null);
        // Boolean keys are written as the strings "true" and "false", and a null value is written
        // as null rather than skipped.
        assertEquals(flags, roundTrip("booleanKeys", flags, "{\"true\":\"on\",\"false\":null}"));
        // A null list writes the literal null and reads back as null.
        assertNull(roundTrip("list", null, "null"));
    }

    @Test
    public void propertiesAreStringToString() {
        Properties properties = (Properties) gson.getAdapter(new TypeToken(Properties.class))
                .read(new JsonReader("{\"k\": \"v\"}"));
        assertEquals("v", properties.getProperty("k"));
    }

    @Test
    public void mapsReadArraysOfPairsAndRejectDuplicateKeys() throws Exception {
        Type type = getClass().getDeclaredField("booleanKeys").getGenericType();
        TypeAdapter adapter = gson.getAdapter(new TypeToken(type));
        // A map can also be read from an array of [key, value] arrays, and the key "true" becomes
        // a Boolean.
        assertEquals("{true=a}", adapter.read(new JsonReader("[[\"true\",\"a\"]]")).toString());
        try {
            adapter.read(new JsonReader("{\"true\":\"a\",\"true\":\"b\"}"));
            throw new AssertionError();
        } catch (JsonParseException e) {
            assertEquals("duplicate key: true", e.getMessage());
        }
    }

    @Test
    public void otherTypesGetNull() {
        ConstructorConstructor constructors = new ConstructorConstructor();
        // Built with 0 the factory returns null for Map, and built with 1 it returns null for
        // List.
        assertNull(new CollectionMapAdapterFactory(constructors, 0).create(gson, new TypeToken(Map.class)));
        assertNull(new CollectionMapAdapterFactory(constructors, 1).create(gson, new TypeToken(List.class)));
    }
}
