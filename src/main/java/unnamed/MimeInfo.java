/*
 * An immutable record for one accepted media type.
 */
package unnamed;

/* A supported media type: its size cap in MiB, its category (image, video, audio, document) and MIME type. */
public final class MimeInfo {
    /**
     * Whole mebibytes: 16 means 16 × 1024 × 1024 = 16,777,216 bytes.
     */
    public final int maxSizeMb;
    public final String category;
    public final String mimeType;

    public MimeInfo(int maxSizeMb, String category, String mimeType) {
        this.maxSizeMb = maxSizeMb;
        this.category = category;
        this.mimeType = mimeType;
    }
}
