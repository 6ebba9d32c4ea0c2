/*
 * Checks that MediaItemMetadataBuilder.build fills gaps between isPlayable, userRating and
 * browsableType, and that it copies releaseYear into year. It also checks that toBuilder
 * round-trips and that equality compares content: a StringBuilder title against an equal String,
 * and byte arrays by value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaItemMetadataTest {
    /**
     * Only the three linked fields are set, so each case shows what build derives from the others.
     */
    private static MediaItemMetadata build(Boolean playable, Integer rating, Integer type) {
        MediaItemMetadataBuilder b = new MediaItemMetadataBuilder();
        b.isPlayable = playable;
        b.userRating = rating;
        b.browsableType = type;
        return b.build();
    }

    @Test
    public void derivesMissingPlayableRatingAndType() {
        // With playable true, the type decides the rating: 22 gives 3, 33 gives 1 even over a set
        // -1, and 40 or no type gives 0. Not playable forces -1 over any set rating.
        assertEquals(Integer.valueOf(3), build(true, null, 22).userRating);
        assertEquals(Integer.valueOf(1), build(true, -1, 33).userRating);
        assertEquals(Integer.valueOf(0), build(true, null, 40).userRating);
        assertEquals(Integer.valueOf(0), build(true, null, null).userRating);
        assertEquals(Integer.valueOf(-1), build(false, 5, null).userRating);

        // With playable unset, the rating decides: 3 makes it playable with type 22, 9 gives type
        // 20, and 1 gives 0. A rating of -1 marks it not playable with no type, and no rating
        // leaves playable null even when a type is set.
        MediaItemMetadata fromRating = build(null, 3, null);
        assertEquals(Boolean.TRUE, fromRating.isPlayable);
        assertEquals(Integer.valueOf(22), fromRating.browsableType);
        assertEquals(Integer.valueOf(20), build(null, 9, null).browsableType);
        assertEquals(Integer.valueOf(0), build(null, 1, null).browsableType);
        MediaItemMetadata notPlayable = build(null, -1, null);
        assertEquals(Boolean.FALSE, notPlayable.isPlayable);
        assertNull(notPlayable.browsableType);
        assertNull(build(null, null, 5).isPlayable);
    }

    @Test
    public void toBuilderRoundTripsAndEqualityUsesContent() {
        MediaItemMetadataBuilder b = new MediaItemMetadataBuilder();
        b.title = new StringBuilder("Song");
        b.artworkData = new byte[] {1, 2};
        b.releaseYear = 1999;
        b.userRating = 4;
        MediaItemMetadata item = b.build();
        assertEquals(Integer.valueOf(1999), item.year);

        MediaItemMetadata copy = item.toBuilder().build();
        assertEquals(item, copy);
        assertEquals(item.hashCode(), copy.hashCode());

        MediaItemMetadataBuilder same = item.toBuilder();
        same.title = "Song";
        same.artworkData = new byte[] {1, 2};
        // A String title and a fresh array with the same bytes still equal the StringBuilder title
        // and the original array, while changing genre breaks equality.
        assertEquals(item, same.build());
        same.genre = "Jazz";
        assertNotEquals(item, same.build());
        assertFalse(item.equals("Song"));
        // DEFAULT holds the shared empty extras list itself.
        assertSame(ImmutableObjectList.EMPTY, MediaItemMetadata.DEFAULT.extras);
    }
}
