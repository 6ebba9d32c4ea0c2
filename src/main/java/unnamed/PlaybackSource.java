/*
 * Implementers give back the uid of their current period, untyped, on each call.
 */
package unnamed;

public interface PlaybackSource {
    Object currentPeriodUid();
}
