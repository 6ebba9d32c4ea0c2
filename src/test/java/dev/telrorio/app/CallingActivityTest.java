/*
 * Opens CallingActivity through Robolectric with an intent whose data is a telrorio-call URI
 * naming the call, plus an optional action extra. The prompt's root is a LinearLayout holding the
 * caller's name, Answer and Decline in that order, and the tests index these by position. Outcomes
 * are read from the CallInfo, the backend's recorded requests, the activity's finishing flag and
 * the next activity it started.
 */
package dev.telrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CallInfo;
import unnamed.CallManager;

@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {
    private final CallTestSupport support;

    public CallingActivityTest() throws Exception {
        support = new CallTestSupport();
    }

    @After
    public void stop() {
        support.backend.close();
    }

    private static CallingActivity open(String callId, String action) {
        Intent intent = new Intent().setData(Uri.parse("telrorio-call://" + callId)).putExtra("action", action);
        // setup runs create, start and resume, so the prompt has already looked up the call when
        // it is returned.
        return Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
    }

    private static boolean openedApp(CallingActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Handing over to the app is checked by the class name of the next started activity.
        return next != null && next.getComponent().getClassName().equals("dev.telrorio.app.MainActivity");
    }

    @Test
    public void promptAnswersThroughTheBackendAndOpensTheApp() throws Exception {
        CallInfo call = support.ringing(60);
        call.displayName = "Ada";
        CallingActivity activity = open(call.callId, null);
        // The first child of the content view is the prompt's root layout.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ada", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("Answer", ((Button) root.getChildAt(1)).getText().toString());
        assertEquals("Decline", ((Button) root.getChildAt(2)).getText().toString());
        root.getChildAt(1).performClick();
        // Answering completes asynchronously, so the test waits for the activity to finish before
        // asserting.
        CallTestSupport.await(activity::isFinishing);
        assertTrue(call.answered);
        assertTrue(openedApp(activity));
        assertTrue(support.backend.received.get(0).body.contains("\"type\":\"accept\""));
    }

    @Test
    public void acceptExtraAnswersAtOnceAndAFailureStaysOnThePrompt() throws Exception {
        CallInfo call = support.ringing(60);
        // Marking the invite ended on the server makes the accept fail, so the activity shows the
        // failure text and stays open.
        support.backend.invites.put(call.callId, "ended");
        CallingActivity activity = open(call.callId, "accept");
        CallTestSupport.await(() -> activity.statusText.getText().toString().equals("The call could not be answered"));
        assertFalse(activity.isFinishing());
        assertFalse(call.answered);
    }

    @Test
    public void unknownOrAnsweredCallsGetNoPrompt() {
        // An id with no CallInfo closes the prompt at once.
        assertTrue(open("missing", null).isFinishing());
        CallInfo call = support.ringing(60);
        // A call that is already answered skips the prompt and goes straight to MainActivity.
        call.answered = true;
        CallingActivity activity = open(call.callId, null);
        assertTrue(activity.isFinishing());
        assertTrue(openedApp(activity));
    }

    @Test
    public void promptClosesAtTheInviteDeadline() throws Exception {
        CallInfo call = support.ringing(1);
        CallingActivity activity = open(call.callId, null);
        assertFalse(activity.isFinishing());
        // The real sleep moves Instant.now past the one-second deadline, and idleFor advances the
        // paused looper clock so that the activity's next check runs.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // Closing at the deadline also clears the call's ringing flag.
        assertFalse(call.ringing);
    }
}
