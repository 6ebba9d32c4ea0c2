/*
 * Declares nothing beyond MarkerBase, so it serves purely as a type tag.
 */
package unnamed;

public interface CompatibilityMarker extends MarkerBase {}
