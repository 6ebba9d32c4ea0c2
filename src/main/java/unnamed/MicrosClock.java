/*
 * A clock reduced to one method, so code that measures elapsed microseconds can take any source of
 * time.
 */
package unnamed;

public interface MicrosClock {
    long elapsedMicros();
}
