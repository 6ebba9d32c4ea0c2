/*
 * Covers TrackSelectionState's two constructors, copying from TrackSelectionSettings, removing
 * entries by track group, and the fixed EmptyTrackSelection. The no-argument constructor fills in
 * defaults, while the int constructor leaves fields at zero or null. copyFrom is checked for which
 * fields are shared by reference and which get a new collection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrackSelectionStateTest {
    @Test
    public void defaultsAndBlankState() {
        TrackSelectionState state = new TrackSelectionState();
        // Defaults use Integer.MAX_VALUE for the minimum width and the selected index, and the
        // shared empty list for both tracks.
        assertEquals(Integer.MAX_VALUE, state.minWidth);
        assertEquals(Integer.MAX_VALUE, state.selectedIndex);
        assertTrue(state.enabled && state.active && state.overrideAllowed);
        assertSame(ImmutableObjectList.EMPTY, state.primaryTrack);
        assertSame(ImmutableObjectList.EMPTY, state.lastTrack);
        assertSame(SelectionMode.DEFAULT, state.selectionMode);
        assertTrue(state.trackEntries.isEmpty());

        // The int constructor skips the defaults, so numbers stay 0 and references stay null.
        TrackSelectionState blank = new TrackSelectionState(0);
        assertEquals(0, blank.maxBitrate);
        assertNull(blank.textTrack);
        assertNull(blank.trackKeys);
    }

    @Test
    public void copyFromSharesListsButNotCollections() {
        TrackSelectionSettings settings = new TrackSelectionSettings();
        settings.maxHeight = 720;
        settings.active = false;
        settings.textTrack = ImmutableList.fromLines(java.util.Arrays.asList("en"));
        settings.trackKeys.add("k");
        settings.trackEntries.put("a", new TrackEntry(new TrackGroupInfo(2)));

        TrackSelectionState state = new TrackSelectionState(0);
        state.copyFrom(settings);
        assertEquals(720, state.maxHeight);
        assertEquals(false, state.active);
        // The immutable text track is shared as the same instance. The mutable key set is a new
        // collection with equal contents, so clearing it below leaves the settings with their one
        // key.
        assertSame(settings.textTrack, state.textTrack);
        assertNotSame(settings.trackKeys, state.trackKeys);
        // Entries are checked by equality only.
        assertEquals(settings.trackEntries, state.trackEntries);
        state.trackKeys.clear();
        assertEquals(1, settings.trackKeys.size());
    }

    @Test
    public void removeTracksInGroupKeepsOtherGroups() {
        TrackSelectionState state = new TrackSelectionState();
        state.trackEntries.put("video", new TrackEntry(new TrackGroupInfo(2)));
        state.trackEntries.put("audio", new TrackEntry(new TrackGroupInfo(1)));
        state.trackEntries.put("video2", new TrackEntry(new TrackGroupInfo(2)));
        // Removes every entry whose group id is 2, so only audio is left.
        state.removeTracksInGroup(2);
        assertEquals(1, state.trackEntries.size());
        assertTrue(state.trackEntries.containsKey("audio"));
    }

    @Test
    public void emptySelectionIsFixed() {
        TrackGroupInfo group = new TrackGroupInfo(1);
        EmptyTrackSelection selection = new EmptyTrackSelection(group, new int[] {0, 2});
        selection.onSample(0, 0, 0, null, null);
        assertSame(group, selection.group);
        // The test checks only that priority and reason add up to 0.
        assertEquals(0, selection.getSelectionPriority() + selection.getSelectionReason());
        assertNull(selection.getSelectionData());
    }
}
