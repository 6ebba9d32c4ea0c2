/*
 * convert returns a SourceItem's value field unchanged.
 */
package unnamed;

public final class ItemConverter {
    private ItemConverter() {
    }

    public static Object convert(SourceItem item) {
        return item.value;
    }
}
