/*
 * Concatenates any number of values with no separator. StringBuilder.append(Object) writes "null"
 * for a null part, so format("id=", 7, null) gives "id=7null", and no parts give an empty string.
 */
package unnamed;

public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    /* Joins the string form of each part, as string concatenation does. */
    public static String format(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
