/*
 * Reports the current wall-clock time, in milliseconds, through one method.
 */
package unnamed;

public interface WallClock {
    long wallClockMillis();
}
