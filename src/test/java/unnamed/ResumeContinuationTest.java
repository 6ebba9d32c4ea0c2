/*
 * Chains a ResumeContinuation over a SuspendOwnerContinuation over a wrapped plain continuation,
 * then resumes the innermost frame. Each owner is re-entered in turn, and its return value becomes
 * the result of the next frame out, until the caller receives the last one. The owners record the
 * result they were resumed with and whether their frame's label has the sign bit set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class ResumeContinuationTest {
    private final List<Object> trace = new ArrayList<>();

    /* The caller's continuation: records what the frame's owner finally returned. */
    private final kotlin.coroutines.Continuation<Object> caller = new kotlin.coroutines.Continuation<Object>() {
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
            trace.add("caller " + result);
        }
    };

    @Test
    public void resumedFramesReenterTheirOwnersThenTheCaller() {
        SuspendOwner second = (argument, k) -> {
            SuspendOwnerContinuation frame = (SuspendOwnerContinuation) k;
            trace.add("second " + frame.result + " " + (frame.label < 0));
            return "second done";
        };
        Coroutine first = (a, b, c, d, e, f, k) -> {
            ResumeContinuation frame = (ResumeContinuation) k;
            trace.add("first " + frame.result + " " + (frame.label & 7) + " " + (frame.label < 0));
            return "first done";
        };
        ResumeContinuation frame = new ResumeContinuation(first, new SuspendOwnerContinuation(second, ContinuationAdapter.wrap(caller)));
        // Label 2 is the resume point; the first owner then sees label & 7 equal to 2 with the
        // label negative, so resuming sets the sign bit and keeps the low bits.
        frame.label = 2;
        frame.resumeWith("value");
        // The expected order is: first owner gets "value", second gets "first done", caller gets
        // "second done".
        assertEquals(List.of("first value 2 true", "second first done true", "caller second done"), trace);
    }
}
