/*
 * An immutable holder of one metadata key and its value bytes.
 */
package unnamed;

/* An "mdta" metadata entry: key, value bytes, locale and type indicators (23 = float32). */
public final class MetadataEntry {
    public final String key;
    /**
     * The array is kept as passed, not copied.
     */
    public final byte[] value;

    public MetadataEntry(String key, byte[] value, int localeIndicator, int typeIndicator) {
        this.key = key;
        this.value = value;
    }
}
