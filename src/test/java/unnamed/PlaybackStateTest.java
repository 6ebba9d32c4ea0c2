/*
 * Checks that codeLookup maps code 2 to READY and falls back to UNKNOWN for an unmapped code such
 * as 9.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaybackStateTest {
    @Test
    public void codesLookUpTheirStateAndUnknownCodesGiveUnknown() {
        assertEquals(PlaybackState.READY, PlaybackState.codeLookup.fromCode(2));
        assertEquals(PlaybackState.UNKNOWN, PlaybackState.codeLookup.fromCode(9));
    }
}
