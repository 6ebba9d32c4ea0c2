/*
 * Checks that TimestampedPayload orders by timestamp alone, including at the extremes of the long
 * range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class TimestampedPayloadTest {

    @Test
    public void sortsByTimestamp() {
        // Comparing Long.MAX_VALUE with -5 by subtraction would overflow, so this pair checks the
        // ordering holds at the extremes.
        TimestampedPayload late = new TimestampedPayload(Long.MAX_VALUE, new byte[0]);
        TimestampedPayload early = new TimestampedPayload(-5, new byte[0]);
        TimestampedPayload[] payloads = {late, early};
        Arrays.sort(payloads);
        assertEquals(early, payloads[0]);
        // Same timestamp with payloads of different lengths compares as equal.
        assertEquals(0, early.compareTo(new TimestampedPayload(-5, new byte[1])));
    }
}
