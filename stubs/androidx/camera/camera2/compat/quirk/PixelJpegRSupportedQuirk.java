// Stand-in for androidx.camera.camera2.compat.quirk.PixelJpegRSupportedQuirk (CameraX camera2):
// only the class, which StreamConfigMapCompat looks up in the quirk registry.
package androidx.camera.camera2.compat.quirk;

/**
 * Implements no Quirk, unlike CameraX.
 */
public class PixelJpegRSupportedQuirk {
}
