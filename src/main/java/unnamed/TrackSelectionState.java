/*
 * Mutable holder of track-selection constraints: size and bitrate limits, two flags, per-kind
 * track lists, a selected group and index, a selection mode, and a map and set of track entries
 * and keys. The default constructor sets every limit to Integer.MAX_VALUE and every list to the
 * shared empty list. copyFrom overwrites all fields from a TrackSelectionSettings and takes fresh
 * copies of its set and map. removeTracksInGroup prunes entries by group index.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TrackSelectionState {

    public int minWidth;
    public int minHeight;
    public int minBitrate;
    public int maxWidth;
    public int maxHeight;
    public int maxBitrate;
    public boolean enabled;
    public boolean active;
    public ImmutableList secondaryTrack;
    public ImmutableList primaryTrack;
    public ImmutableList textTrack;
    public ImmutableList imageTrack;
    public ImmutableList metadataTrack;
    public int selectedGroup;
    public int selectedIndex;
    public ImmutableList pendingTrack;
    public SelectionMode selectionMode;
    public ImmutableList fallbackTrack;
    public boolean overrideAllowed;
    public ImmutableList lastTrack;
    public HashMap trackEntries;
    public HashSet trackKeys;

    public TrackSelectionState() {
        // The three min limits also start at Integer.MAX_VALUE, not 0, just like the max limits.
        this.minWidth = Integer.MAX_VALUE;
        this.minHeight = Integer.MAX_VALUE;
        this.minBitrate = Integer.MAX_VALUE;
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        this.maxBitrate = Integer.MAX_VALUE;
        this.enabled = true;
        this.active = true;
        // Every track list starts as the one shared ImmutableObjectList.EMPTY instance, so none is null
        // after this constructor.
        ImmutableObjectList immutableList = ImmutableObjectList.EMPTY;
        this.primaryTrack = immutableList;
        this.secondaryTrack = immutableList;
        this.textTrack = immutableList;
        this.imageTrack = immutableList;
        this.metadataTrack = immutableList;
        this.selectedGroup = Integer.MAX_VALUE;
        this.selectedIndex = Integer.MAX_VALUE;
        this.pendingTrack = immutableList;
        this.selectionMode = SelectionMode.DEFAULT;
        this.fallbackTrack = immutableList;
        this.overrideAllowed = true;
        this.lastTrack = immutableList;
        this.trackEntries = new HashMap();
        this.trackKeys = new HashSet();
    }

    /**
     * Removal goes through Iterator.remove, which HashMap allows during iteration. Calling
     * trackEntries.remove inside the loop would throw ConcurrentModificationException. For
     * example, entries in groups 0, 1 and 1 with groupIndex 1 leave only the group-0 entry.
     * trackKeys is not touched.
     */
    public void removeTracksInGroup(int groupIndex) {
        Iterator entries = this.trackEntries.values().iterator();
        while (entries.hasNext()) {
            TrackEntry trackEntry = (TrackEntry) entries.next();
            if (trackEntry.group.index == groupIndex) {
                entries.remove();
            }
        }
    }

    /**
     * Lists and selectionMode are shared by reference. trackKeys and trackEntries are rebuilt as
     * new collections, so adding or removing entries here leaves the builder's set and map
     * unchanged, though the TrackEntry objects themselves stay shared.
     */
    public final void copyFrom(TrackSelectionSettings builder) {
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        this.minBitrate = builder.minBitrate;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.maxBitrate = builder.maxBitrate;
        this.enabled = builder.enabled;
        this.active = builder.active;
        this.secondaryTrack = builder.secondaryTrack;
        this.primaryTrack = builder.primaryTrack;
        this.textTrack = builder.textTrack;
        this.imageTrack = builder.imageTrack;
        this.metadataTrack = builder.metadataTrack;
        this.selectedGroup = builder.selectedGroup;
        this.selectedIndex = builder.selectedIndex;
        this.pendingTrack = builder.pendingTrack;
        this.selectionMode = builder.selectionMode;
        this.fallbackTrack = builder.fallbackTrack;
        this.overrideAllowed = builder.overrideAllowed;
        this.lastTrack = builder.lastTrack;
        this.trackKeys = new HashSet(builder.trackKeys);
        this.trackEntries = new HashMap(builder.trackEntries);
    }

    /**
     * Leaves every field at its Java default: ints 0, booleans false, and lists, mode, map and set
     * null. removeTracksInGroup therefore throws NullPointerException until copyFrom has run.
     */
    public TrackSelectionState(int unused) {}
}
