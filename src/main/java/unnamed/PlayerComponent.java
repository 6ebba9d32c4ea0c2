/*
 * Carries one AnalyticsHub, fixed at construction; a null hub is not rejected.
 */
package unnamed;

public final class PlayerComponent {
    public final AnalyticsHub hub;

    public PlayerComponent(AnalyticsHub hub) {
        this.hub = hub;
    }
}
