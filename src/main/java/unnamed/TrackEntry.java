/*
 * Holds the group a choice belongs to, fixed at construction.
 */
package unnamed;

/* A track choice within one group. */
public final class TrackEntry {
    public final TrackGroupInfo group;

    public TrackEntry(TrackGroupInfo group) {
        this.group = group;
    }
}
