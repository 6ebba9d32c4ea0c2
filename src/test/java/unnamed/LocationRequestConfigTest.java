/*
 * Checks LocationRequestConfig.fromMap: a null map gives defaults of accuracy 5 and interval 5000,
 * while given options are carried into the matching fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class LocationRequestConfigTest {
    @Test
    public void optionsMapToTheRequestWithDefaults() {
        LocationRequestConfig defaults = LocationRequestConfig.fromMap(null);
        assertEquals(5, defaults.accuracy);
        assertEquals(5000, defaults.timeInterval);

        LocationRequestConfig set = LocationRequestConfig.fromMap(
                Map.of("accuracy", 0, "distanceFilter", 10, "timeInterval", 100, "useMSLAltitude", true));
        assertEquals(1, set.accuracy);
        assertEquals(10, set.distanceFilter);
        assertEquals(100, set.timeInterval);
        assertTrue(set.useMSLAltitude);

        // Accuracy is translated rather than copied: 0 gives 1, 4 gives 5 and 5 gives 6, whereas
        // distanceFilter, timeInterval and useMSLAltitude keep the values passed.
        assertEquals(6, LocationRequestConfig.fromMap(Map.of("accuracy", 5)).accuracy);
        assertEquals(5, LocationRequestConfig.fromMap(Map.of("accuracy", 4)).accuracy);
    }
}
