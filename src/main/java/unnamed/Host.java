/*
 * Subclasses supply the current period and finish; result holds the outcome.
 */
package unnamed;

/* Waits for the result of its current period. */
public abstract class Host {
    public Object result;

    public abstract PeriodHandle getCurrent();

    public abstract void finish();
}
