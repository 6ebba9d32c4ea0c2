/*
 * Checks that InProgressState compares, hashes and prints by the event it wraps, so two states
 * over one event are equal and a state over another event is not.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class InProgressStateTest {

    @Test
    public void comparesByLatestEvent() {
        ProgressEvent event = new ProgressEvent() {
            @Override
            public String toString() {
                return "50%";
            }
        };
        InProgressState state = new InProgressState(event);
        assertEquals(state, new InProgressState(event));
        assertNotEquals(state, new InProgressState(new ProgressEvent() { }));
        // The hash is pinned to the event's hash minus 31, and the text also shows direction -1.
        assertEquals(event.hashCode() - 31, state.hashCode());
        assertEquals("InProgress(latestEvent=50%, direction=-1)", state.toString());
    }
}
