/*
 * Holds a timeline and a period uid in public mutable fields; currentPeriodUid returns whatever
 * periodUid was last set, null until then.
 */
package unnamed;

public final class PlaybackImpl implements PlaybackSource {
    public Object timeline;
    public Object periodUid;

    @Override
    public Object currentPeriodUid() {
        return periodUid;
    }

    public Object getTimeline() {
        return timeline;
    }
}
