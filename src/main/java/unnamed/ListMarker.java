/*
 * Marker interface without methods, used only as a type tag.
 */
package unnamed;

public interface ListMarker {
}
