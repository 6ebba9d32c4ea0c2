/*
 * Exercises three load-event delivery paths: DualConsumer choosing between started and finished,
 * DeliveryTask forwarding a load error with values taken from a Pair, and DeliveryTask resolving
 * and delivering a result only for the host's current period. The listener and the session
 * callback both write every argument they receive into the shared calls list. Each test then
 * compares that one flattened list with the expected sequence.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTaskTest {
    private final List<Object> calls = new ArrayList<>();
    private final PeriodId periodId = new PeriodId("p");
    private final LoadInfo info = new LoadInfo();
    private final LoadData data = new LoadData();

    /**
     * Each callback flattens its arguments into calls behind an event name, so the argument order
     * is checked as well as the event.
     */
    private final SourceEventListener listener = new SourceEventListener() {
        public void onLoadStarted(int w, PeriodId p, LoadInfo i, LoadData d) {
            calls.addAll(Arrays.asList("started", w, p, i, d));
        }

        public void onLoadFinished(int w, PeriodId p, LoadInfo i, LoadData d) {
            calls.addAll(Arrays.asList("finished", w, p, i, d));
        }

        public void onLoadError(int w, PeriodId p, LoadInfo i, LoadData d, IOException e, boolean c) {
            calls.addAll(Arrays.asList("error", w, p, i, d, e, c));
        }
    };

    /**
     * Host with a fixed current handle and a flag that records whether finish was called.
     */
    private final class TestHost extends Host {
        PeriodHandle current = new PeriodHandle();
        boolean finished;

        public PeriodHandle getCurrent() {
            return current;
        }

        public void finish() {
            finished = true;
        }
    }

    @Test
    public void dualConsumerSendsStartedOrFinished() {
        SourceEventRelay relay = new SourceEventRelay(3, periodId);
        // Mode 0 produces started and mode 2 produces finished, and both pass along the 3 and
        // periodId given to the relay.
        new DualConsumer(relay, info, data, 0).accept(listener);
        new DualConsumer(relay, info, data, 2).accept(listener);
        assertEquals(Arrays.asList("started", 3, periodId, info, data, "finished", 3, periodId, info, data), calls);
    }

    @Test
    public void loadErrorIsForwardedWithPairValues() {
        IOException error = new IOException("x");
        LoadOwner owner = new LoadOwner(new SourceList(listener));
        // The Pair's first value 4 and second value periodId become the first two error arguments,
        // followed by info, data, the exception and the true flag.
        new DeliveryTask(owner, new android.util.Pair<>(4, periodId), info, data, error, true, 0).run();
        assertEquals(Arrays.asList("error", 4, periodId, info, data, error, true), calls);
    }

    @Test
    public void resolvesAndDeliversOnlyForCurrentPeriod() {
        TestHost host = new TestHost();
        Session session = new Session();
        ErrorInfo errorInfo = new ErrorInfo("e");
        session.values.put(Session.KEY, (DeliveryCallback) (r, e, f) -> calls.addAll(Arrays.asList(r, e, f, host.finished)));
        Resolver resolver = (period, flag) -> flag ? "resolved" : null;

        // A handle other than host.current is ignored, so nothing is resolved or delivered.
        new DeliveryTask(host, resolver, new PeriodHandle(), session, errorInfo, false, 1).run();
        assertTrue(calls.isEmpty());

        new DeliveryTask(host, resolver, host.current, session, errorInfo, false, 1).run();
        // The callback receives resolved, the error info and the false flag, and it sees finished
        // still false, so delivery happens before finish.
        assertEquals(Arrays.asList("resolved", errorInfo, false, false), calls);
        assertTrue(host.finished);

        TestHost other = new TestHost();
        // An empty session holds no callback, so result is already set to resolved when the
        // NullPointerException escapes and finish is never reached.
        assertThrows(NullPointerException.class, () -> new DeliveryTask(other, resolver, other.current, new Session(), errorInfo, false, 1).run());
        assertEquals("resolved", other.result);
        assertFalse(other.finished);
    }
}
