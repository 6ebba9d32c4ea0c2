/*
 * Immutable player event that carries the id of the newly selected audio track. Two events are
 * equal only when both are exactly this class and their ids match, and the hash combines the id's
 * hash with the class hash.
 */
package unnamed;

public final class AudioTrackChangedEvent extends PlayerEvent {

    public final String selectedTrackId;

    public AudioTrackChangedEvent(String selectedTrackId) {
        this.selectedTrackId = selectedTrackId;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || !other.getClass().equals(AudioTrackChangedEvent.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        AudioTrackChangedEvent that = (AudioTrackChangedEvent) other;
        return Errors.areEqual(this.selectedTrackId, that.selectedTrackId);
    }

    @Override
    public final int hashCode() {
        // Adding the class hash times 31 keeps this hash apart from other event classes that hash
        // the same id value.
        return BitUtils.hash(this.selectedTrackId) + (AudioTrackChangedEvent.class.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return ErrorFormatter.format("AudioTrackChangedEvent(selectedTrackId=", this.selectedTrackId, ")");
    }
}
