/*
 * A sink that receives a Throwable to record.
 */
package unnamed;

public interface ErrorLog {
    void log(Throwable error);
}
