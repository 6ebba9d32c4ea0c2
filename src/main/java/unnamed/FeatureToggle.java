/*
 * One query that reports whether something is enabled.
 */
package unnamed;

/* Whether a feature is on. */
public interface FeatureToggle {
    boolean isEnabled();
}
