package unnamed;

/* Identifies a media period by its uid. */
public final class PeriodId {
    public final Object uid;

    public PeriodId(Object uid) {
        this.uid = uid;
    }
}
