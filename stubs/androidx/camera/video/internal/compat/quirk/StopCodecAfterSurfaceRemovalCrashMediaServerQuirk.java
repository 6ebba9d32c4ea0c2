// Stand-in for androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
// (CameraX video): the quirk of devices whose media server crashes when a codec is stopped after
// its input surface is removed.
package androidx.camera.video.internal.compat.quirk;

/**
 * Implements no Quirk, unlike CameraX.
 */
public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
