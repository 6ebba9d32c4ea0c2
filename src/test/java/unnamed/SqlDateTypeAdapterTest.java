/*
 * Checks the SQL date adapter through Gson. Dates are written as month abbreviation, day and year
 * in the US locale and read back, JSON null reads as null, and a parse failure raises
 * JsonParseException naming the bad value and its JSON path. The two static fields exist only so
 * that their generic types can be fetched by reflection to build map and list adapters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.sql.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;

public class SqlDateTypeAdapterTest {
    static Map<String, Date> dates;
    static List<Date> list;

    @Test
    public void datesRoundTripAsMonthDayYear() throws Exception {
        Locale locale = Locale.getDefault();
        // The written text depends on the default locale, so it is pinned to US; the finally block
        // restores the old locale so other tests aren't affected.
        Locale.setDefault(Locale.US);
        try {
            TypeAdapter adapter = new Gson().getAdapter(new TypeToken(Date.class));
            StringWriter out = new StringWriter();
            adapter.write(new JsonWriter(out), Date.valueOf("2024-01-02"));
            assertEquals("\"Jan 2, 2024\"", out.toString());
            assertEquals(Date.valueOf("2024-01-02"), adapter.read(new JsonReader(out.toString())));
            assertNull(adapter.read(new JsonReader("null")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void badDateNamesItsPath() throws Exception {
        TypeAdapter adapter = new Gson().getAdapter(new TypeToken(getClass().getDeclaredField("dates").getGenericType()));
        try {
            adapter.read(new JsonReader("{\"due\": \"soon\"}"));
            throw new AssertionError();
        } catch (JsonParseException e) {
            assertEquals("Failed parsing 'soon' as SQL Date; at path $.due", e.getMessage());
            // The underlying ParseException is kept as the cause.
            assertTrue(e.getCause() instanceof java.text.ParseException);
        }
        // In an array the failed element is named, not the next one.
        adapter = new Gson().getAdapter(new TypeToken(getClass().getDeclaredField("list").getGenericType()));
        try {
            // The null element reads without error; the failure on the second element is reported
            // at $[1].
            adapter.read(new JsonReader("[null, \"31/02/2020\"]"));
            throw new AssertionError();
        } catch (JsonParseException e) {
            assertEquals("Failed parsing '31/02/2020' as SQL Date; at path $[1]", e.getMessage());
        }
        // The reader's own token errors still name the place it expected the next value.
        JsonReader reader = new JsonReader("[\"a\"]");
        reader.beginArray();
        reader.nextString();
        try {
            reader.nextBoolean();
            throw new AssertionError();
        } catch (IllegalStateException e) {
            // After one string has been read, the reader's path already points at index 1, the
            // place where it expected the next value.
            assertEquals("Expected token 8 but was 2 at path $[1]", e.getMessage());
        }
    }

    @Test
    public void factoryServesOnlySqlDate() {
        // The factory returns null for java.util.Date, so Gson leaves that type to other adapters.
        assertNull(SqlDateTypeAdapter.FACTORY.create(null, new TypeToken(java.util.Date.class)));
    }
}
