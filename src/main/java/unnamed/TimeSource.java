/*
 * Supplies the elapsed realtime clock reading in microseconds.
 */
package unnamed;

public interface TimeSource {
    long elapsedMicrosRealtime();
}
