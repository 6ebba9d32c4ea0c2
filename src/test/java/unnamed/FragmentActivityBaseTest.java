/*
 * Drives a FragmentActivityBase subclass through create, start, stop and destroy with Robolectric.
 * It checks that the engine the host provides is configured and later cleaned up, and that an
 * activity result is held back until the activity starts. Host overrides the engine hooks to
 * record which engine each hook received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityBaseTest {
    public static class Host extends FragmentActivityBase {
        final EngineHolder engine = new EngineHolder(RuntimeEnvironment.getApplication(), null);
        EngineHolder configured;
        EngineHolder cleaned;

        @Override
        public EngineHolder provideFlutterEngine(Context context) {
            return engine;
        }

        @Override
        public void configureFlutterEngine(EngineHolder flutterEngine) {
            configured = flutterEngine;
        }

        @Override
        public void cleanUpFlutterEngine(EngineHolder flutterEngine) {
            cleaned = flutterEngine;
        }
    }

    @Test
    public void hostEngineIsConfiguredAndAResultWaitsForStart() {
        // create alone configures the engine and adds the fragment with engineFromHost set.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create();
        Host host = controller.get();
        assertSame(host.engine, host.configured);
        assertTrue(((EngineFragment) host.fragmentManager().findByTag("flutter_fragment")).delegate.engineFromHost);

        ActivityResultCallback callback = new ActivityResultCallback(9);
        host.resultRegistry.registerKey("k");
        // The observer watches the lifecycle and forwards results for key k to callback.
        host.lifecycleTracker.addObserver(new ResultObserver(host.resultRegistry, "k", callback, new ResultContract(2)));
        // Launching through the registry starts an activity for result, which Robolectric records
        // instead of running.
        new ResultLauncher(host.resultRegistry, "k", new ResultContract(2), 0).launch(new Intent("pick"));
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("pick", request.getAction());
        DartHost dart = new DartHost();
        // The static channel routes the SMS message to DartHost, which records every message it
        // receives.
        SmsConsent.channel = new Channel(new MessengerBridge(dart), "dev.telrorio/sms_consent");
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "hi"));
        // The result arrives while the activity is only created, so it is held and nothing reaches
        // dart yet.
        assertTrue(dart.received.isEmpty());
        // start delivers the held result, and the SMS extra becomes the arguments of the method
        // call.
        controller.start();
        assertEquals("hi", ((MethodCall) dart.received.get(0)[1]).arguments);

        // Destroy passes the same engine to cleanUpFlutterEngine and unregisters key k.
        controller.stop().destroy();
        assertSame(host.engine, host.cleaned);
        assertFalse(host.resultRegistry.codes.containsKey("k"));
    }
}
