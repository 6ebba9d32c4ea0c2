/*
 * Both calls take the int track id that Recorder hands out.
 */
package unnamed;

/* Drives the recording of tracks by id. */
public interface RecordEngine {
    void start(int id);

    void pause(int id);
}
