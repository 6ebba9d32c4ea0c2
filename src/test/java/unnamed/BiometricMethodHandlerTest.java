/*
 * Drives BiometricMethodHandler by an integer kind under Robolectric, using a host activity and
 * the shadow BiometricManager. Kinds 0, 1 and 3 answer device checks, 4 starts a prompt and 2
 * stops it. ResultDispatcher turns failures into error triples. Each call collects replies through
 * a callback and then drains the main looper, so work posted by the handler has replied before the
 * assertions run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class BiometricMethodHandlerTest {
    /**
     * A plain Activity that also carries FragmentActivityMarker; setUp builds BiometricState from
     * an instance of it.
     */
    public static class HostActivity extends Activity implements FragmentActivityMarker {
    }

    private final List<Object> replies = new ArrayList<>();
    private BiometricState state;
    private ShadowBiometricManager biometrics;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        state = new BiometricState(activity);
        // This is the shadow of the system BiometricManager, so setCanAuthenticate decides what
        // the handler sees.
        biometrics = Shadow.extract(activity.getSystemService(BiometricManager.class));
    }

    /**
     * Clears earlier replies so the result reflects only this call. It returns the single reply on
     * its own, or the whole list when none or several arrived.
     */
    private Object call(int kind, Object args) {
        replies.clear();
        new BiometricMethodHandler(state, kind).handleTask(args, replies::add);
        shadowOf(Looper.getMainLooper()).idle();
        return replies.size() == 1 ? replies.get(0) : replies;
    }

    private List authenticate() {
        // Arguments for kind 4: a policy, followed by the prompt's title, subtitle and cancel
        // text.
        return Arrays.asList(new AuthPolicy(true), new AuthCrypto("Sign in", "Confirm it is you", "Cancel"));
    }

    private static ErrorCode codeOf(Object reply) {
        // Error replies are lists whose first element is an AuthError.
        return ((AuthError) ((List) reply).get(0)).code;
    }

    @Test
    public void deviceChecksFollowBiometricManager() {
        biometrics.setCanAuthenticate(true);
        assertEquals(Collections.singletonList(true), call(0, null));
        assertEquals(Collections.singletonList(true), call(1, null));
        // With authentication possible, kind 3 lists both WEAK and STRONG.
        assertEquals(Collections.singletonList(Arrays.asList(AuthenticatorType.WEAK, AuthenticatorType.STRONG)), call(3, null));
        // No hardware (12) and no secure keyguard.
        biometrics.setCanAuthenticate(false);
        assertEquals(Collections.singletonList(false), call(0, null));
        assertEquals(Collections.singletonList(false), call(1, null));
        assertEquals(Collections.singletonList(Collections.emptyList()), call(3, null));
        // With nothing usable, kind 4 fails at once with NO_CREDENTIALS instead of opening a
        // prompt.
        assertEquals(ErrorCode.NO_CREDENTIALS, codeOf(call(4, authenticate())));
    }

    @Test
    public void authenticateIsAnsweredByThePrompt() {
        biometrics.setCanAuthenticate(true);
        // Starting a prompt replies with nothing yet, so call returns the empty list; the answer
        // waits for the prompt.
        assertEquals(Collections.emptyList(), call(4, authenticate()));
        // A second start while the first prompt is open is refused with ALREADY_IN_PROGRESS.
        assertEquals(ErrorCode.ALREADY_IN_PROGRESS, codeOf(call(4, authenticate())));
        replies.clear();
        // The shadow's success is delivered only after the looper runs. It arrives as a separate
        // reply carrying SUCCESS and clears authInProgress.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ErrorCode.SUCCESS, codeOf(replies.get(0)));
        assertFalse(state.authInProgress.get());

        // A stopped prompt frees the plugin for the next call.
        call(4, authenticate());
        // Kind 2 replies true and clears both the in-progress flag and the controller, so a later
        // kind 4 is not refused.
        assertEquals(Collections.singletonList(true), call(2, null));
        assertFalse(state.authInProgress.get());
        assertSame(null, state.authController);
    }

    @Test
    public void errorsBecomeTriples() {
        List<Object> sent = new ArrayList<>();
        // A dispatcher built with 7 forwards the exception's code, message and details unchanged.
        new ResultDispatcher(sent::add, 7).invoke(new ResultSuccess(new Failure(new TaskException("E1", "bad", 3))));
        assertEquals(Arrays.asList("E1", "bad", 3), sent.get(0));
        // Case 6 (authenticate) sends every error in the generic shape.
        new ResultDispatcher(sent::add, 6).invoke(new ResultSuccess(new Failure(new TaskException("E1", "bad", 3))));
        // Here the first element is the exception's simple class name, and the third is text
        // holding its cause and stack trace in place of the details.
        List triple = (List) sent.get(1);
        assertEquals("TaskException", triple.get(0));
        assertEquals(true, ((String) triple.get(2)).startsWith("Cause: null, Stacktrace: "));
    }
}
