/*
 * Turns a loosely typed map into location request settings. When the map or a key is absent, it
 * falls back to accuracy 5, distance filter 0, interval 5000 and MSL altitude off.
 */
package unnamed;

import java.util.Map;

public final class LocationRequestConfig {
    public final int accuracy;
    public final long distanceFilter;
    public final long timeInterval;
    public final boolean useMSLAltitude;

    public LocationRequestConfig(int accuracy, long distanceFilter, long timeInterval, boolean useMSLAltitude) {
        this.accuracy = accuracy;
        this.distanceFilter = distanceFilter;
        this.timeInterval = timeInterval;
        this.useMSLAltitude = useMSLAltitude;
    }

    public static LocationRequestConfig fromMap(Map map) {
        if (map == null) {
            return new LocationRequestConfig(5, 0, 5000, false);
        }

        // Values must be Integer or Boolean boxes; any other type, such as a Long, fails the cast
        // with ClassCastException.
        Integer accuracy = (Integer) map.get("accuracy");
        Integer distanceFilter = (Integer) map.get("distanceFilter");
        Integer timeInterval = (Integer) map.get("timeInterval");
        Boolean useMSLAltitude = (Boolean) map.get("useMSLAltitude");

        int androidAccuracy = 5;
        if (accuracy != null) {
            // Incoming codes shift up by one: 0 to 1, 1 to 2, 2 to 3, 3 to 4 and 5 to 6. Code 4
            // and any unknown code give 5, the same as an absent key.
            switch (accuracy) {
                case 0:
                    androidAccuracy = 1;
                    break;
                case 1:
                    androidAccuracy = 2;
                    break;
                case 2:
                    androidAccuracy = 3;
                    break;
                case 3:
                    androidAccuracy = 4;
                    break;
                case 5:
                    androidAccuracy = 6;
                    break;
                default:
                    androidAccuracy = 5;
                    break;
            }
        }

        // The int values widen to long, and a null useMSLAltitude counts as false.
        return new LocationRequestConfig(
                androidAccuracy,
                distanceFilter != null ? distanceFilter.intValue() : 0,
                timeInterval != null ? timeInterval.intValue() : 5000,
                useMSLAltitude != null && useMSLAltitude.booleanValue()
        );
    }
}
