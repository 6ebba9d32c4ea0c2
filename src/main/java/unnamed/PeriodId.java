/*
 * A value key for a media period: equality and hash depend on periodUid alone.
 */
package unnamed;

/* Identifies a media period by its uid. */
public final class PeriodId {
    public final Object periodUid;

    public PeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rules out null and other types before the uids are compared.
        return o instanceof PeriodId && Errors.areEqual(periodUid, ((PeriodId) o).periodUid);
    }

    @Override
    public int hashCode() {
        return BitUtils.hash(periodUid);
    }
}
