/*
 * Lookups are keyed by Kotlin KClass values, not Java Class objects.
 */
package unnamed;

import kotlin.reflect.KClass;

/* Gives the platform object behind camera metadata for a requested class, or null. */
public interface CharacteristicsProvider {
    Object getService(KClass key);
}
