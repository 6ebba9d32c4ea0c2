/*
 * Handles the PixelCopy result during PiP entry. On success with the session still current, it
 * shows the bitmap over the overlay and retries entry. Otherwise it frees the bitmap and, while
 * the session is current, schedules another capture or fails entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dev.telrorio.app.MainActivity;

import java.util.Objects;

/*
 * The overlay's pixels, copied below API 35: shown in the overlay as the picture PiP starts from,
 * then entry goes on. A failed copy is tried again on the next frames, up to 3 attempts.
 */
public final class PipSurfaceCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final ActiveCallInfo call;
    public final long generation;
    public final MainActivity host;
    public final int attempt;

    public PipSurfaceCopyListener(Bitmap bitmap, ActiveCallInfo call, long generation, MainActivity host, int attempt) {
        this.bitmap = bitmap;
        this.call = call;
        this.generation = generation;
        this.host = host;
        this.attempt = attempt;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        // Checked first so that a callback from an older generation or another activity never
        // touches the overlay.
        boolean current = PipManager.isCurrentSession(call, generation) && PipManager.activity == host
                && Objects.equals(PipManager.pipState, "entering");
        FrameLayout layout = PipManager.overlayLayout;
        if (copyResult == PixelCopy.SUCCESS && current && layout != null) {
            ImageView picture = new ImageView(layout.getContext());
            // FIT_XY fills the overlay with the copy whatever its aspect ratio.
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            picture.setImageBitmap(bitmap);
            layout.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            PipManager.transitionReady = true;
            PipManager.instance.tryEnterPip();
            return;
        }
        // No path past this point uses the bitmap, so it is recycled now.
        bitmap.recycle();
        if (!current) {
            return;
        }
        // attempt starts at 0, so retries use 1 and 2, and a failure on attempt 2 ends entry:
        // three copies in all.
        if (attempt < 2) {
            host.getWindow().getDecorView().postOnAnimation(
                    () -> PipManager.instance.capturePipFrame(call, generation, host, attempt + 1));
        } else {
            PipManager.instance.failPip("pip_surface_not_committed");
        }
    }
}
