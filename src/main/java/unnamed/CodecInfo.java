/*
 * Immutable value whose two final fields are set only by the constructor.
 */
package unnamed;

/* A codec by name, and whether it can start without an output surface. */
public final class CodecInfo {
    public final String name;
    public final boolean detachedSurfaceSupported;

    public CodecInfo(String name, boolean detachedSurfaceSupported) {
        this.name = name;
        this.detachedSurfaceSupported = detachedSurfaceSupported;
    }
}
