/*
 * resolve maps a PeriodHandle and a boolean flag to an untyped result.
 */
package unnamed;

public interface Resolver {
    Object resolve(PeriodHandle period, boolean flag);
}
