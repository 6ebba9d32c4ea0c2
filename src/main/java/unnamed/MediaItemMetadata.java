/*
 * Immutable media metadata built from a MediaItemMetadataBuilder, with toBuilder copying every
 * stored field back for edits. The constructor copies builder fields one-for-one, except for three
 * linked values: the playable flag, the user rating and the browsable type. For these, whichever
 * are missing are derived from the ones present. equals compares text by content, artwork bytes by
 * content and the other fields with Objects.equals, and hashCode is built to agree with it.
 * DEFAULT comes from a fresh builder whose only explicit setting is empty extras.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

public final class MediaItemMetadata {
    /**
     * Built from a fresh builder with only extras set, so its other fields hold whatever the
     * builder starts with.
     */
    public static final MediaItemMetadata DEFAULT;
    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final CharSequence albumArtist;
    public final CharSequence description;
    /**
     * Compared and hashed by content through Arrays, not by array identity.
     */
    public final byte[] artworkData;
    public final Integer trackNumber;
    public final Integer totalTrackCount;
    public final Integer folderType;
    public final Integer userRating;
    public final Boolean isPlayable;
    /**
     * The constructor always sets this to the same value as releaseYear.
     */
    public final Integer year;
    public final Integer releaseYear;
    public final Integer recordingYear;
    public final Integer recordingMonth;
    public final Integer recordingDay;
    public final Integer artworkIndex;
    public final Integer mediaType;
    public final CharSequence writer;
    public final CharSequence composer;
    public final CharSequence conductor;
    public final Integer discNumber;
    public final Integer totalDiscCount;
    public final CharSequence genre;
    public final CharSequence compilation;
    public final Integer browsableType;
    public final ImmutableObjectList extras;
    
    static {
        final MediaItemMetadataBuilder builder = new MediaItemMetadataBuilder();
        builder.extras = ImmutableObjectList.EMPTY;
        DEFAULT = new MediaItemMetadata(builder);
        // Passes the integers 0 to 34, except 7, plus 1000, in groups of five, after DEFAULT has
        // been built.
        Utils.reserve(0, 1, 2, 3, 4);
        Utils.reserve(5, 6, 8, 9, 10);
        Utils.reserve(11, 12, 13, 14, 15);
        Utils.reserve(16, 17, 18, 19, 20);
        Utils.reserve(21, 22, 23, 24, 25);
        Utils.reserve(26, 27, 28, 29, 30);
        Utils.reserve(31, 32, 33, 34, 1000);
    }
    
    /**
     * Derivation depends on which of isPlayable and userRating are set. A present flag may fix the
     * rating. A rating alone fixes the flag and possibly the type. When both are null, nothing is
     * derived and the type is kept as given.
     */
    public MediaItemMetadata(final MediaItemMetadataBuilder builder) {
        Boolean isPlayable = builder.isPlayable;
        Integer userRating = builder.userRating;
        Integer browsableType = builder.browsableType;
        // Starts at 1 so a playable item whose type falls in the neutral set gets rating 1, and
        // the rating-only branch treats the rating as playable unless it is -1.
        int value = 1;
        // Stays 0 when no type is given, so a playable item with neither rating nor type ends with
        // rating 0.
        int derived = 0;
        // Whichever of the flag, the rating and the type is missing is derived from the others.
        if (isPlayable != null) {
            // A non-playable item always ends with rating -1, overwriting any rating the builder
            // held.
            if (!isPlayable) {
                userRating = -1;
            }
            else if (userRating == null || userRating.intValue() == -1) {
                if (browsableType != null) {
                    // Types 1 to 19 and 31 to 35 give 1, types 21 to 25 give 2 to 6, and every
                    // other type, including 20 and 26 to 30, gives 0. For example, type 23 sets
                    // value to 4, so the rating becomes 4.
                    switch (browsableType) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                            break;
                        case 21:
                            value = 2;
                            break;
                        case 22:
                            value = 3;
                            break;
                        case 23:
                            value = 4;
                            break;
                        case 24:
                            value = 5;
                            break;
                        case 25:
                            value = 6;
                            break;
                        default:
                            value = 0;
                            break;
                    }
                    derived = value;
                }
                userRating = derived;
            }
        }
        else if (userRating != null) {
            if (userRating.intValue() == -1) {
                value = 0;
            }
            isPlayable = value != 0;
            // The type is filled only for a playable rating and only when the builder left the
            // type null; an explicit type is never replaced.
            if (value != 0 && browsableType == null) {
                // Inverse of the mapping above: rating 1 gives 0, ratings 2 to 6 give 21 to 25,
                // and anything else gives 20. For example, rating 3 gives type 22, and rating 0
                // gives type 20.
                switch (userRating) {
                    case 1:
                        break;
                    case 2:
                        derived = 21;
                        break;
                    case 3:
                        derived = 22;
                        break;
                    case 4:
                        derived = 23;
                        break;
                    case 5:
                        derived = 24;
                        break;
                    case 6:
                        derived = 25;
                        break;
                    default:
                        derived = 20;
                        break;
                }
                browsableType = derived;
            }
        }
        this.title = builder.title;
        this.artist = builder.artist;
        this.albumTitle = builder.albumTitle;
        this.albumArtist = builder.albumArtist;
        this.description = builder.description;
        this.artworkData = builder.artworkData;
        this.trackNumber = builder.trackNumber;
        this.totalTrackCount = builder.totalTrackCount;
        this.folderType = builder.folderType;
        // The possibly derived locals are stored here, not the builder's raw values.
        this.userRating = userRating;
        this.isPlayable = isPlayable;
        // Both year and releaseYear take the builder's releaseYear.
        this.releaseYear = this.year = builder.releaseYear;
        this.recordingYear = builder.recordingYear;
        this.recordingMonth = builder.recordingMonth;
        this.recordingDay = builder.recordingDay;
        this.artworkIndex = builder.artworkIndex;
        this.mediaType = builder.mediaType;
        this.writer = builder.writer;
        this.composer = builder.composer;
        this.conductor = builder.conductor;
        this.discNumber = builder.discNumber;
        this.totalDiscCount = builder.totalDiscCount;
        this.genre = builder.genre;
        this.compilation = builder.compilation;
        this.browsableType = browsableType;
        this.extras = builder.extras;
    }
    
    /**
     * Copies the stored, already derived values, so rebuilding reproduces the same flag, rating
     * and type. For example, playable with type 23 stores rating 4, and a rebuild keeps 4 because
     * it is not -1. year needs no copy because the constructor sets it from releaseYear.
     */
    public final MediaItemMetadataBuilder toBuilder() {
        final MediaItemMetadataBuilder builder = new MediaItemMetadataBuilder();
        builder.title = this.title;
        builder.artist = this.artist;
        builder.albumTitle = this.albumTitle;
        builder.albumArtist = this.albumArtist;
        builder.description = this.description;
        builder.artworkData = this.artworkData;
        builder.trackNumber = this.trackNumber;
        builder.totalTrackCount = this.totalTrackCount;
        builder.folderType = this.folderType;
        builder.userRating = this.userRating;
        builder.isPlayable = this.isPlayable;
        builder.releaseYear = this.releaseYear;
        builder.recordingYear = this.recordingYear;
        builder.recordingMonth = this.recordingMonth;
        builder.recordingDay = this.recordingDay;
        builder.artworkIndex = this.artworkIndex;
        builder.mediaType = this.mediaType;
        builder.writer = this.writer;
        builder.composer = this.composer;
        builder.conductor = this.conductor;
        builder.discNumber = this.discNumber;
        builder.totalDiscCount = this.totalDiscCount;
        builder.genre = this.genre;
        builder.compilation = this.compilation;
        builder.browsableType = this.browsableType;
        builder.extras = this.extras;
        return builder;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o != null) {
                // Requires an exact class match, so only another MediaItemMetadata can be equal.
                if (MediaItemMetadata.class == o.getClass()) {
                    final MediaItemMetadata mediaItemMetadata = (MediaItemMetadata)o;
                    // CharSequence fields go through TextUtils.equals, so a String and another
                    // CharSequence with the same text compare equal. year is left out since it
                    // always equals releaseYear.
                    if (!TextUtils.equals(this.title, mediaItemMetadata.title) || !TextUtils.equals(this.artist, mediaItemMetadata.artist) || !TextUtils.equals(this.albumTitle, mediaItemMetadata.albumTitle) || !TextUtils.equals(this.albumArtist, mediaItemMetadata.albumArtist) || !TextUtils.equals(this.description, mediaItemMetadata.description) || !Arrays.equals(this.artworkData, mediaItemMetadata.artworkData) || !Objects.equals(this.trackNumber, mediaItemMetadata.trackNumber) || !Objects.equals(this.totalTrackCount, mediaItemMetadata.totalTrackCount) || !Objects.equals(this.folderType, mediaItemMetadata.folderType) || !Objects.equals(this.userRating, mediaItemMetadata.userRating) || !Objects.equals(this.isPlayable, mediaItemMetadata.isPlayable) || !Objects.equals(this.releaseYear, mediaItemMetadata.releaseYear) || !Objects.equals(this.recordingYear, mediaItemMetadata.recordingYear) || !Objects.equals(this.recordingMonth, mediaItemMetadata.recordingMonth) || !Objects.equals(this.recordingDay, mediaItemMetadata.recordingDay) || !Objects.equals(this.artworkIndex, mediaItemMetadata.artworkIndex) || !Objects.equals(this.mediaType, mediaItemMetadata.mediaType) || !TextUtils.equals(this.writer, mediaItemMetadata.writer) || !TextUtils.equals(this.composer, mediaItemMetadata.composer) || !TextUtils.equals(this.conductor, mediaItemMetadata.conductor) || !Objects.equals(this.discNumber, mediaItemMetadata.discNumber) || !Objects.equals(this.totalDiscCount, mediaItemMetadata.totalDiscCount) || !TextUtils.equals(this.genre, mediaItemMetadata.genre) || !TextUtils.equals(this.compilation, mediaItemMetadata.compilation) || !Objects.equals(this.browsableType, mediaItemMetadata.browsableType) || !Objects.equals(this.extras, mediaItemMetadata.extras)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    /**
     * The fixed null and true entries add the same amount to every hash, so they never make equal
     * objects hash differently.
     */
    @Override
    public final int hashCode() {
        // Arrays.hashCode keeps the artwork hash consistent with the Arrays.equals check in
        // equals; the CharSequence fields are hashed by their text, as TextUtils.equals compares them.
        return Objects.hash(Objects.toString(this.title, null), Objects.toString(this.artist, null), Objects.toString(this.albumTitle, null), Objects.toString(this.albumArtist, null), null, null, Objects.toString(this.description, null), null, null, null, Arrays.hashCode(this.artworkData), this.trackNumber, null, this.totalTrackCount, this.folderType, this.userRating, this.isPlayable, null, this.releaseYear, this.recordingYear, this.recordingMonth, this.recordingDay, this.artworkIndex, this.mediaType, Objects.toString(this.writer, null), Objects.toString(this.composer, null), Objects.toString(this.conductor, null), this.discNumber, this.totalDiscCount, Objects.toString(this.genre, null), null, Objects.toString(this.compilation, null), this.browsableType, true, this.extras);
    }
}
