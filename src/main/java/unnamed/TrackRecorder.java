/*
 * Reports the current input level and whether pausing is supported.
 */
package unnamed;

/* The encoder behind a track: its input level in dBFS and whether it can pause. */
public interface TrackRecorder {
    double level();

    boolean canPause();
}
