/*
 * Tests how FeatureApiCall completes its TaskCompletionSource. A registration delegate runs
 * against the client, remote and runtime failures become task exceptions, a status that has a
 * resolution fails resolvably, and post-init bookkeeping tracks the task until it completes. The
 * helper wraps the consumer in two RegistrationMethods layers, so doExecute reaches it through the
 * outer layer's delegate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureApiCallTest {
    /**
     * Builds a call whose outer RegistrationMethods holds no features and delegates to an inner
     * one that holds consumer.
     */
    private static FeatureApiCall call(RemoteConsumer consumer) {
        RegistrationMethods delegate = new RegistrationMethods(false, 0, consumer, null);
        return new FeatureApiCall(0, new RegistrationMethods(false, 0, new Feature[0], delegate),
                new TaskCompletionSource(), new ListenerHolder(null));
    }

    @Test
    public void runsTheRegistrationThroughTheClient() {
        Object client = new Object();
        // The consumer sets the client as the task result, so getting the same object back proves
        // that doExecute passed it through.
        FeatureApiCall call = call((c, source) -> source.setResult(c));
        call.doExecute(new ApiRequest(client));
        assertSame(client, call.taskSource.task.result);
    }

    @Test
    public void failuresOfTheCallFailTheTaskOrLeaveIt() {
        FeatureApiCall remote = call((c, source) -> {
            throw new RemoteException("gone");
        });
        // A RemoteException becomes a plain StatusException, not a subclass, whose status holds
        // code 19 and the exception's class name and message.
        remote.doExecute(new ApiRequest(null));
        StatusException status = (StatusException) remote.taskSource.task.exception;
        assertEquals(StatusException.class, status.getClass());
        assertEquals(19, status.status.getStatusCode());
        assertEquals("RemoteException: gone", status.status.getStatusMessage());

        IllegalStateException thrown = new IllegalStateException();
        FeatureApiCall runtime = call((c, source) -> {
            throw thrown;
        });
        runtime.doExecute(new ApiRequest(null));
        // A runtime exception is set on the task as the same object, without wrapping.
        assertSame(thrown, runtime.taskSource.task.exception);

        FeatureApiCall dead = call((c, source) -> {
            throw new DeadObjectException();
        });
        // A DeadObjectException is rethrown to the caller and leaves the task incomplete.
        try {
            dead.doExecute(new ApiRequest(null));
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof DeadObjectException);
        }
        assertFalse(dead.taskSource.task.complete);
    }

    @Test
    public void aStatusWithResolutionFailsResolvably() {
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(),
                PendingIntent.FLAG_IMMUTABLE);
        FeatureApiCall call = call(null);
        // A status that holds a PendingIntent fails the task with a ResolvableStatusException.
        call.setFailedResult(new Status(6, "resolve", resolution, null));
        assertTrue(call.taskSource.task.exception instanceof ResolvableStatusException);
    }

    @Test
    public void postInitTracksTheTaskUntilItCompletes() {
        CacheResult inFlight = new CacheResult();
        FeatureApiCall call = call(null);
        // With true, the task source is entered in the in-flight map and removed once the task
        // gets a result.
        call.onPostInitComplete(inFlight, true);
        assertEquals(Boolean.TRUE, inFlight.results.get(call.taskSource));
        call.taskSource.setResult(null);
        assertTrue(inFlight.results.isEmpty());
    }
}
