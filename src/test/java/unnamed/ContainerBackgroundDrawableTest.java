/*
 * Checks which of an ActionBarContainer's three backgrounds ContainerBackgroundDrawable paints,
 * based on the container's stacked and split flags. Each background is a ColorDrawable that only
 * appends its name to the shared drawn list. The list therefore records the draw order across
 * three successive draw calls as the flags are switched on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerBackgroundDrawableTest {
    private final List<String> drawn = new ArrayList<>();

    /**
     * Returns a drawable whose draw only appends name to drawn, so no pixels are touched and a
     * bare Canvas is enough.
     */
    private Drawable named(String name) {
        return new ColorDrawable() {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(name);
            }
        };
    }

    @Test
    public void drawsMainThenStackedOrOnlyTheSplitBackground() {
        ActionBarContainer container = new ActionBarContainer(RuntimeEnvironment.getApplication());
        container.mBackground = named("main");
        container.mStackedBackground = named("stacked");
        container.mSplitBackground = named("split");
        ContainerBackgroundDrawable drawable = new ContainerBackgroundDrawable(container);
        Canvas canvas = new Canvas();

        drawable.draw(canvas);
        container.mIsStacked = true;
        drawable.draw(canvas);
        // With split set, only the split background is drawn, even though stacked is still true;
        // the expected list traces main, then main plus stacked, then split alone.
        container.mIsSplit = true;
        drawable.draw(canvas);
        assertEquals(Arrays.asList("main", "main", "stacked", "split"), drawn);
    }
}
