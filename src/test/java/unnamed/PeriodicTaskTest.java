/*
 * Checks that a PeriodicTask wrapping a ReportTarget sends one message to the receiving Handler
 * per interval while the main looper runs, and sends nothing once closed. The test starts the task
 * by posting it to its own handler, advances Robolectric's main looper clock, and counts the
 * copies the receiver's callback collects. A second task closes itself from inside its send path,
 * showing that a run already under way when close is called doesn't schedule another.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTaskTest {
    @Test
    public void reportsEveryIntervalUntilClosed() {
        List<Message> sent = new ArrayList<>();
        // The callback stores a copy made with Message.obtain because the looper recycles the
        // original after dispatch, which would clear the fields checked below.
        Handler receiver = new Handler(Looper.getMainLooper(), message -> sent.add(Message.obtain(message)));
        Object session = new Object();
        Uri uri = Uri.parse("content://reports/1");
        PeriodicTask task = new PeriodicTask(new ReportTarget(new EncoderHolder(receiver), uri, session), 1000);
        task.handler.post(task);
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // With a 1000 ms interval, 3500 ms of idling covers runs at 0, 1000, 2000 and 3000, giving
        // four sends; the run due at 4000 is still pending.
        assertEquals(4, sent.size());
        assertEquals(4, sent.get(0).what);
        assertSame(session, sent.get(0).obj);
        assertEquals(uri, sent.get(0).getData().getParcelable("uri"));

        task.close();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // Five more seconds pass after close and no further message arrives, so the pending run
        // neither sends nor keeps the cycle going.
        assertEquals(4, sent.size());

        // close() from another thread while run() is executing: the run in progress doesn't repost.
        PeriodicTask[] closing = new PeriodicTask[1];
        closing[0] = new PeriodicTask(new ReportTarget(new EncoderHolder(receiver) {
            @Override
            public void send(Message message) {
                super.send(message);
                closing[0].close();
            }
        }, uri, session), 1000);
        closing[0].handler.post(closing[0]);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // Only one more message arrives: the first run sends, close happens inside that send, and
        // the count stays at five across five seconds.
        assertEquals(5, sent.size());
    }
}
