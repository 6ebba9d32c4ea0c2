/*
 * Tests that AudioTrackChangedEvent compares, hashes and prints by its selected track id,
 * including a null id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AudioTrackChangedEventTest {

    @Test
    public void equalsHashAndToStringUseTheTrackId() {
        AudioTrackChangedEvent event = new AudioTrackChangedEvent("t1");
        assertEquals(event, new AudioTrackChangedEvent("t1"));
        assertNotEquals(event, new AudioTrackChangedEvent(null));
        assertEquals(new AudioTrackChangedEvent(null), new AudioTrackChangedEvent(null));
        // The expected hash is the id's hash plus 31 times the class's hash, so events with equal
        // ids hash alike.
        assertEquals("t1".hashCode() + AudioTrackChangedEvent.class.hashCode() * 31, event.hashCode());
        assertEquals("AudioTrackChangedEvent(selectedTrackId=t1)", event.toString());
    }
}
