/*
 * Adapts a registration's remote call into a task. doExecute hands the client context and the task
 * source to the registered consumer, and every failure path fails that same task source. The
 * registration also supplies the feature list, required version and auto-resolve flag that the
 * runner queries.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class FeatureApiCall extends ApiCallRunner {
    public final ListenerHolder holder;
    public final RegistrationMethods registration;
    public final TaskCompletionSource taskSource;

    public FeatureApiCall(int callType, RegistrationMethods registrationMethods, TaskCompletionSource taskCompletionSource, ListenerHolder listenerHolder) {
        super(callType);
        this.taskSource = taskCompletionSource;
        this.registration = registrationMethods;
        this.holder = listenerHolder;
        // This kind and the auto-resolve flag may not be combined. The constructor logs, then throws a
        // NullPointerException through "throw null".
        if (callType == 2 && registrationMethods.autoResolveMissingFeatures) {
            Diagnostics.error("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final boolean shouldAutoResolveMissingFeatures(ApiRequest request) {
        return this.registration.autoResolveMissingFeatures;
    }

    @Override
    public final int getRequiredVersion(ApiRequest request) {
        return this.registration.requiredVersion;
    }

    @Override
    public final Feature[] getFeatures(ApiRequest request) {
        // The registration's data field must hold a Feature[]; any other type fails this cast with
        // ClassCastException.
        return (Feature[]) this.registration.data;
    }

    @Override
    public final void setFailedResult(Status status) {
        StatusException statusException;
        // A status with a resolution fails the task with a ResolvableStatusException; any other
        // status gets a plain StatusException.
        if (status.getResolution() != null) {
            statusException = new ResolvableStatusException(status);
        } else {
            statusException = new StatusException(status);
        }
        this.taskSource.fail(statusException);
    }

    @Override
    public final void setException(Exception exception) {
        this.taskSource.fail(exception);
    }

    @Override
    public final void onPostInitComplete(CacheResult cacheResult, boolean success) {
        // Records the success flag under this task source in the shared results map before
        // dispatching a new CacheResult to the task.
        cacheResult.results.put(this.taskSource, success);
        this.taskSource.task.dispatch(new CacheResult(cacheResult, this.taskSource));
    }

    @Override
    public final void doExecute(ApiRequest request) {
        TaskCompletionSource taskCompletionSource = this.taskSource;
        // The consumer is reached through the delegate registration's data field, not this
        // registration's own data.
        try {
            ((RemoteConsumer) ((RegistrationMethods) this.registration.delegate).data)
                    .accept(request.clientContext, taskCompletionSource);
        }
        catch (DeadObjectException deadObjectException) {
            // Caught before RemoteException, its superclass, so a dead binder escapes doExecute
            // unchecked instead of failing the task.
            throw sneakyThrow(deadObjectException);
        }
        catch (RemoteException e) {
            // Other remote failures become a Status and go through setFailedResult, so a status
            // with a resolution still yields ResolvableStatusException.
            setFailedResult(ApiCallRunner.toStatus(e));
        }
        catch (RuntimeException e) {
            // Runtime exceptions thrown by the consumer fail the task directly.
            taskCompletionSource.fail(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
