/*
 * Pairs a byte payload with a timestamp and orders instances by timestamp alone.
 */
package unnamed;

public final class TimestampedPayload implements Comparable {
    public final long timestamp;
    public final byte[] payload;

    @Override
    public final int compareTo(Object o) {
        TimestampedPayload other = (TimestampedPayload) o;
        // Ignores payload, so two entries with equal timestamps compare as 0, and a
        // non-TimestampedPayload argument fails the cast.
        return Long.compare(this.timestamp, other.timestamp);
    }

    public TimestampedPayload(long timestamp, byte[] payload) {
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
