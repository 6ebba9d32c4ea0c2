/*
 * Both levels are boxed from primitive doubles, so neither field is ever null.
 */
package unnamed;

/* Amplitude in dBFS: the current level and the peak. */
public final class Measurement {
    public final Double current;
    public final Double max;

    public Measurement(double current, double max) {
        this.current = current;
        this.max = max;
    }
}
