/*
 * Tests two separate behaviours of ScrollHelper: choosing an audio route from a list of
 * AudioRouteOption entries, and forwarding nested scroll distances to a parent view. Route choice
 * depends on the preferred id passed in, the primaryParent field acting as the user's pick, and
 * the started flag. Scroll dispatch depends on started, on primaryParent holding the parent view,
 * and on the scroll type. HalfParent consumes half of the unconsumed vertical distance, so the
 * consumed array shows what the parent took.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollHelperTest {
    /* A parent that takes half of the unconsumed vertical distance. */
    public static class HalfParent extends FrameLayout implements NestedScrollingParent3 {
        public int dyUnconsumed;

        public HalfParent(Context context) {
            super(context);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
            this.dyUnconsumed = dyUnconsumed;
            // The parent adds to consumed[1] rather than overwriting it; for dyUnconsumed 10 it
            // adds 5.
            consumed[1] += dyUnconsumed / 2;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        }
    }

    private static ArrayList<AudioRouteOption> routes(AudioRouteOption... options) {
        // The list is copied into a mutable ArrayList because Arrays.asList returns a fixed-size
        // list.
        return new ArrayList<>(Arrays.asList(options));
    }

    @Test
    public void preferredRouteFollowsAvailability() {
        ScrollHelper helper = new ScrollHelper();
        AudioRouteOption earpiece = new AudioRouteOption("ear", "earpiece", true);
        AudioRouteOption speaker = new AudioRouteOption("spk", "speaker", true);
        // The preferred headset is missing: the first available route.
        assertEquals("ear", helper.selectPreferredDevice("bt", routes(earpiece, speaker)));
        // The user's pick wins until the preferred headset appears.
        helper.primaryParent = "spk";
        assertEquals("spk", helper.selectPreferredDevice("bt", routes(earpiece, speaker)));
        assertEquals("bt", helper.selectPreferredDevice("bt", routes(earpiece, speaker, new AudioRouteOption("bt", "bluetooth", true))));
        // Nothing available: a started call asks for the speaker.
        helper.started = true;
        // Both routes are built with availability false, so only the started flag leads to the
        // speaker.
        assertEquals("spk", helper.selectPreferredDevice("bt", routes(new AudioRouteOption("ear", "earpiece", false), new AudioRouteOption("spk", "speaker", false))));
    }

    @Test
    public void nestedScrollGoesToTheParentOfItsType() {
        Context context = RuntimeEnvironment.getApplication();
        HalfParent parent = new HalfParent(context);
        ScrollHelper helper = new ScrollHelper();
        helper.scrollView = new NestedScrollView(context);
        helper.primaryParent = parent;
        int[] consumed = new int[2];
        // Before started is set, dispatch returns false.
        assertFalse(helper.dispatchNestedScroll(0, 5, 0, 10, null, 0, consumed));
        helper.started = true;
        assertTrue(helper.dispatchNestedScroll(0, 5, 0, 10, null, 0, consumed));
        // The parent receives the full unconsumed 10 and adds 5 to consumed[1], so consumed
        // becomes {0, 5}.
        assertEquals(10, parent.dyUnconsumed);
        assertArrayEquals(new int[]{0, 5}, consumed);
        // No parent for fling scrolls, and nothing to dispatch without movement.
        assertFalse(helper.dispatchNestedScroll(0, 5, 0, 10, null, 1, consumed));
        int[] offset = {3, 4};
        // With all distances zero, dispatch returns false and resets the offset array to zeros, so
        // the caller's old {3, 4} doesn't survive.
        assertFalse(helper.dispatchNestedScroll(0, 0, 0, 0, offset, 0, null));
        assertArrayEquals(new int[]{0, 0}, offset);
    }
}
