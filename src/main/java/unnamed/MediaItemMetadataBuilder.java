/*
 * Holds the fields of a MediaItemMetadata as public nullable values that callers assign directly
 * before calling build.
 */
package unnamed;

/* The mutable values a MediaItemMetadata is built from; any may stay null. */
public final class MediaItemMetadataBuilder {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public CharSequence albumArtist;
    public CharSequence description;
    public byte[] artworkData;
    public Integer trackNumber;
    public Integer totalTrackCount;
    public Integer folderType;
    public Integer userRating;
    /**
     * A boxed Boolean, so an unset flag stays null and differs from false; the Integer fields work
     * the same way.
     */
    public Boolean isPlayable;
    public Integer releaseYear;
    public Integer recordingYear;
    public Integer recordingMonth;
    public Integer recordingDay;
    public Integer artworkIndex;
    public Integer mediaType;
    public CharSequence writer;
    public CharSequence composer;
    public CharSequence conductor;
    public Integer discNumber;
    public Integer totalDiscCount;
    public CharSequence genre;
    public CharSequence compilation;
    public Integer browsableType;
    public ImmutableObjectList extras;

    /**
     * May be called more than once; each call constructs a new MediaItemMetadata from this
     * builder.
     */
    public MediaItemMetadata build() {
        return new MediaItemMetadata(this);
    }
}
