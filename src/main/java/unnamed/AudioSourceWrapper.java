/*
 * Holds one recording stream, fixed at construction, and adds nothing else.
 */
package unnamed;

public final class AudioSourceWrapper {
    public final RecordingStream stream;

    public AudioSourceWrapper(RecordingStream stream) {
        this.stream = stream;
    }
}
