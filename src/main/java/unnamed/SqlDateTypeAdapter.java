/*
 * Gson adapter that reads and writes java.sql.Date values as text in the pattern "MMM d, yyyy",
 * and FACTORY hands out an adapter only for that raw type. Each adapter has one SimpleDateFormat,
 * which read and write share under the adapter's lock.
 */
package unnamed;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken) {
            // Returning null for other types lets Gson try its other factories.
            if (typeToken.rawType == java.sql.Date.class) {
                return new SqlDateTypeAdapter(0);
            }
            return null;
        }
    };
    public final SimpleDateFormat format;

    private SqlDateTypeAdapter() {
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public final Object read(JsonReader jsonReader) {
        // When peek reports 9, the value is consumed with nextNull and null is returned; otherwise
        // the next string is parsed.
        if (jsonReader.peek() != 9) {
            String text = jsonReader.nextString();
            synchronized (this) {
                // The zone is saved before parse and put back in finally, so any zone the parse
                // sets does not carry over to later calls; a ParseException becomes a
                // JsonParseException naming the reader path.
                TimeZone timeZone = this.format.getTimeZone();
                try {
                    return new java.sql.Date(this.format.parse(text).getTime());
                } catch (ParseException e) {
                    throw new JsonParseException("Failed parsing '" + text + "' as SQL Date; at path " + jsonReader.getPath(), e);
                } finally {
                    this.format.setTimeZone(timeZone);
                }
            }
        } else {
            jsonReader.nextNull();
            return null;
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        String formatted;
        java.sql.Date date = (java.sql.Date) obj;
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            formatted = this.format.format(date);
        }
        jsonWriter.value(formatted);
    }

    public SqlDateTypeAdapter(int i) {
        this();
    }
}
