/*
 * Extends ApiFeature; the name passed in is not stored.
 */
package unnamed;

/* A named feature: of a remote service that a call can require, or of a camera. */
public final class Feature extends ApiFeature {
    public Feature(String name) {
    }
}
