/*
 * Defers one of two calls into a Runnable so it can be run later. The constructor only stores its
 * arguments, and run casts the untyped fields to the types its branch needs. A mismatch therefore
 * surfaces as a ClassCastException when the task runs, not when it is built. Case 0 forwards a
 * load error to the owner's loader callback. Any other case resolves a period on a Host and
 * delivers the result through the callback stored in a Session.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

/**
 * Runs one of two deferred calls. The Object fields hold different types depending on caseIndex,
 * and the casts in run must match what the creator passed.
 */
public final class DeliveryTask implements Runnable
{
    /**
     * Selects the branch in run; 0 is the load error call.
     */
    public final int caseIndex;
    public final Object target;
    public final Object pair;
    public final Object loadEventInfo;
    public final Object mediaLoadData;
    /**
     * Holds an IOException in case 0 and an ErrorInfo otherwise; both are Throwables and so
     * Serializable, which is why the field has that type.
     */
    public final Serializable error;
    /**
     * Passed through unchanged as the last argument in both branches.
     */
    public final boolean resetActivePeriodId;
    
    public DeliveryTask(final Object target, final Object pair, final Object loadEventInfo, final Object mediaLoadData, final Serializable error, final boolean resetActivePeriodId, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.resetActivePeriodId = resetActivePeriodId;
    }
    
    @Override
    public final void run() {
        final int caseIndex = this.caseIndex;
        final Serializable error = this.error;
        final Object mediaLoadData = this.mediaLoadData;
        final Object loadEventInfo = this.loadEventInfo;
        final Object pair = this.pair;
        final Object target = this.target;
        switch (caseIndex) {
            case 0: {
                final LoadOwner loadOwner = (LoadOwner)target;
                // The pair carries an Integer first and a PeriodId second, passed to onLoadError
                // unchanged.
                final Pair pair2 = (Pair)pair;
                final LoadInfo loadEvent = (LoadInfo)loadEventInfo;
                final LoadData loadData = (LoadData)mediaLoadData;
                final IOException ex = (IOException)error;
                loadOwner.loader.callback.onLoadError((Integer)pair2.first, (PeriodId)pair2.second, loadEvent, loadData, ex, this.resetActivePeriodId);
                return;
            }
            // Any caseIndex other than 0 runs this branch.
            default: {
                final Host host = (Host)target;
                final Resolver resolver = (Resolver)pair;
                final PeriodHandle period = (PeriodHandle)loadEventInfo;
                // The cast is to Session, so mediaLoadData must be a Session even though only its
                // ValueStore type is used.
                final ValueStore session = (Session)mediaLoadData;
                final ErrorInfo errorInfo = (ErrorInfo)error;
                // Reference check: if the period is no longer current, nothing is resolved,
                // delivered or finished.
                if (period == host.getCurrent()) {
                    host.result = resolver.resolve(period, true);
                    final DeliveryCallback callback = (DeliveryCallback)session.get(Session.KEY);
                    // Throws NullPointerException when the session holds no callback; host.result
                    // is already set by then.
                    Objects.requireNonNull(callback);
                    callback.deliver(host.result, errorInfo, this.resetActivePeriodId);
                    // Runs only after delivery, and only for the current period.
                    host.finish();
                }
                return;
            }
        }
    }
}
