/*
 * Pairs a playback source with a StateHolder created fresh for each hub.
 */
package unnamed;

public final class AnalyticsHub {
    public final StateHolder queueTracker = new StateHolder();
    public final PlaybackSource player;

    public AnalyticsHub(PlaybackSource player) {
        this.player = player;
    }
}
