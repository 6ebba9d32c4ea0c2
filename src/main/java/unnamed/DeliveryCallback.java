/*
 * A single callback that receives a result, its ErrorInfo and a flag; DeliveryTask passes the flag
 * from its resetActivePeriodId field.
 */
package unnamed;

/* Receives a resolved result with its error info. */
public interface DeliveryCallback {
    void deliver(Object result, ErrorInfo errorInfo, boolean flag);
}
