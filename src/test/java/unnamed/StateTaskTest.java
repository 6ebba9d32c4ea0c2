/*
 * Runs StateTask actions against a Recorder whose engine and track recorder are this test class,
 * so every start and pause call is logged, and the reported level and pause ability can be changed
 * between steps. Action 0 starts, 4 pauses, 3 returns the current and maximum levels, and 1 and 2
 * answer booleans. The last test wraps StateTask in a SwitchTask of kind 16 and checks how its
 * results become replies.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;

public class StateTaskTest implements RecordEngine, TrackRecorder {
    private final List<String> calls = new ArrayList<>();
    private double level = -30.0;
    private boolean canPause = true;
    /**
     * The test object serves as both the RecordEngine and the TrackRecorder, so calls made by the
     * Recorder land in the calls list.
     */
    private final Recorder recorder = new Recorder(this, this);
    /**
     * Every StateTask runs through this ErrorHandler, which wraps the shared recorder.
     */
    private final ErrorHandler handler = new ErrorHandler(recorder);

    @Override
    public void start(int id) {
        calls.add("start " + id);
    }

    @Override
    public void pause(int id) {
        calls.add("pause " + id);
    }

    @Override
    public double level() {
        return level;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    private Object run(int action) throws Exception {
        return new StateTask(handler, action).call();
    }

    @Test
    public void recorderActionsStartReportAndPause() throws Exception {
        assertEquals(Unit.INSTANCE, run(0));
        assertEquals(true, run(1));
        assertEquals(false, run(2));
        assertEquals(Map.of("current", -30.0, "max", -30.0), run(3));
        level = -50.0;
        // The maximum keeps the highest level seen: after -30 and then -50, current is -50 and max
        // stays -30.
        assertEquals(Map.of("current", -50.0, "max", -30.0), run(3));
        run(4);
        assertEquals(List.of("start 0", "pause 0"), calls);
        assertEquals(true, run(2));
        assertEquals(true, run(1));
    }

    @Test
    public void withoutTrackNothingRecordsAndLevelsAreFloor() throws Exception {
        assertEquals(false, run(1));
        assertEquals(false, run(2));
        // With no started track, both values sit at the -160 floor.
        assertEquals(Map.of("current", -160.0, "max", -160.0), run(3));
        assertEquals(Unit.INSTANCE, run(4));
        assertEquals(List.of(), calls);
    }

    @Test
    public void pauseSkipsStoppedTracksAndRecordersThatCannotPause() throws Exception {
        run(0);
        // With the track paused and canPause false, pause isn't forwarded; with the track stopped
        // it is skipped too, so only "start 0" is logged.
        recorder.track.state = ValueHolder.PAUSE;
        canPause = false;
        run(4);
        recorder.track.state = ValueHolder.STOP;
        canPause = true;
        run(4);
        assertEquals(false, run(1));
        assertEquals(List.of("start 0"), calls);
    }

    @Test
    public void kind16RepliesNullForUnitAndTheValueOtherwise() {
        DispatchRunnableTest.Replies result = new DispatchRunnableTest.Replies();
        List<Object> replies = result.got;
        new SwitchTask(16, new StateTask(handler, 0), result).call();
        new SwitchTask(16, new StateTask(handler, 1), result).call();
        // Action 0's Unit result becomes a null reply, while action 1's true passes through
        // unchanged.
        assertNull(replies.get(0));
        assertEquals(true, replies.get(1));
    }
}
