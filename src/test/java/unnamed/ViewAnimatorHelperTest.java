/*
 * Checks that ViewAnimatorHelper animates a view's alpha and vertical translation and reports
 * start and end to its listener, passing that view. The test sets a 100 ms duration before setting
 * the target values. It then lets the main looper run for 500 ms so the animation has finished
 * before the checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorHelperTest {
    @Test
    public void animatesTheViewAndTellsTheListenerWithTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        List<Object> events = new ArrayList<>();
        ViewAnimatorHelper helper = new ViewAnimatorHelper(view);
        helper.setDuration(100);
        helper.setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(View v) {
                events.add("start");
                events.add(v);
            }

            @Override
            public void onAnimationEnd(View v) {
                events.add("end");
            }

            @Override
            public void onAnimationCancel(View v) {
                events.add("cancel");
            }
        });
        helper.setAlpha(0.5f);
        helper.setTranslationY(20f);
        // 500 ms is well past the 100 ms duration, so the animation has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(20f, view.getTranslationY(), 0f);
        // The start event carries the view itself. The expected list has no cancel, so setting the
        // second property must not cancel the first.
        assertEquals(Arrays.asList("start", view, "end"), events);
    }
}
