/*
 * Wraps one delivered value unchanged; the field is final once constructed.
 */
package unnamed;

/* An item as its source delivers it; ItemConverter gives the receivers' form. */
public final class SourceItem {
    public final Object value;

    public SourceItem(Object value) {
        this.value = value;
    }
}
