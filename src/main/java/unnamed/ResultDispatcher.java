/*
 * Forwards an outcome to a KeyPart callback. invoke casts its argument to ResultSuccess, and
 * caseIndex, fixed at construction, chooses how the payload is typed. If ResultSuccess.errorOf
 * reports a throwable, the callback gets a list of three error values. Otherwise the payload is
 * cast to the case's type, passed through ResultWrapper.wrap and sent on, or, in some cases,
 * ignored in favour of wrap(null). Each path calls accept once and returns Unit.INSTANCE.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultDispatcher implements Function1 {
    /**
     * Selects the switch case in invoke; values 0 to 14 have their own cases, and any other value
     * falls to default.
     */
    public final int caseIndex;
    /**
     * Receives one value per invoke: either the error list or the wrapped success payload.
     */
    public final KeyPart callback;

    public ResultDispatcher(final KeyPart callback, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }
    
    @Override
    public final Object invoke(final Object argument) {
        // Returned from every case, so the Function1 result is always Unit.
        final Unit instance = Unit.INSTANCE;
        // Stays null unless a branch copies a non-Failure payload into it. A Failure payload
        // therefore reaches ResultWrapper.wrap as null instead of failing the cast.
        Object wrap = null;
        final KeyPart target = this.callback;
        // An argument that is not a ResultSuccess fails this cast before any case runs, so the
        // callback is not called.
        final ResultSuccess result = (ResultSuccess)argument;
        switch (this.caseIndex) {
            // Any caseIndex outside 0 to 14 uses this case, which expects a ResultData payload and
            // reports a TaskException by its own code, message and details.
            default: {
                // errorOf inspects the raw payload; a non-null throwable selects the error path,
                // and the success cast below is skipped.
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            // Keeps code, message and details in that order, the same three
                            // positions the generic form fills with class name, text and trace.
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            // The generic triple is the throwable's simple class name, its
                            // toString text, and a string built from its cause and the
                            // Log.getStackTraceString output.
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        // Leaves the labelled block so the success path does not run and the
                        // callback gets only the error list.
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    // A payload of some other non-Failure type throws ClassCastException here
                    // rather than reaching the callback.
                    final ResultData resultData = (ResultData)wrap;
                    target.accept(ResultWrapper.wrap(resultData));
                }
                return instance;
            }
            // Same flow as default, with the payload cast to StatusResult.
            case 14: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final StatusResult statusResult = (StatusResult)wrap;
                    target.accept(ResultWrapper.wrap(statusResult));
                }
                return instance;
            }
            // Expects a String payload and reports errors in the TaskException-aware form, unlike
            // case 0, which also expects a String but reports every error generically.
            case 13: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final String s = (String)wrap;
                    target.accept(ResultWrapper.wrap(s));
                }
                return instance;
            }
            // On success the payload is not read at all, and the callback receives wrap(null);
            // errors still produce the three-value list.
            case 12: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    target.accept(ResultWrapper.wrap(null));
                }
                return instance;
            }
            // Expects a Long payload; an Integer or other boxed number fails the cast, because a
            // reference cast performs no widening.
            case 11: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final Long n = (Long)wrap;
                    target.accept(ResultWrapper.wrap(n));
                }
                return instance;
            }
            // Like case 12, success ignores the payload and sends wrap(null).
            case 10: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    target.accept(ResultWrapper.wrap(null));
                }
                return instance;
            }
            // Also reports success as wrap(null), with TaskException details on failure.
            case 9: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    target.accept(ResultWrapper.wrap(null));
                }
                return instance;
            }
            // Payload typed as ResultItem; error handling matches default.
            case 8: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final ResultItem resultItem = (ResultItem)wrap;
                    target.accept(ResultWrapper.wrap(resultItem));
                }
                return instance;
            }
            // Last of the cases that send wrap(null) on success; the others are 9, 10 and 12.
            case 7: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof TaskException) {
                            final TaskException exception = (TaskException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.message, exception.details });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    target.accept(ResultWrapper.wrap(null));
                }
                return instance;
            }
            // No TaskException branch here, so even a TaskException is reported by class name,
            // text and stack trace. The success payload is an AuthError.
            case 6: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        final List asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final AuthError authError = (AuthError)wrap;
                    target.accept(ResultWrapper.wrap(authError));
                }
                return instance;
            }
            // Cases 3 to 5 recognise CodedException instead of TaskException and send its code and
            // reason. All three expect a List payload.
            case 5: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof CodedException) {
                            final CodedException exception = (CodedException)error;
                            // The third position is null, where the TaskException form puts
                            // details.
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.reason, null });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final List list = (List)wrap;
                    target.accept(ResultWrapper.wrap(list));
                }
                return instance;
            }
            // Identical to case 5: a List payload and CodedException-aware errors.
            case 4: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof CodedException) {
                            final CodedException exception = (CodedException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.reason, null });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final List list = (List)wrap;
                    target.accept(ResultWrapper.wrap(list));
                }
                return instance;
            }
            // Same behaviour as cases 4 and 5.
            case 3: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        List asList;
                        if (error instanceof CodedException) {
                            final CodedException exception = (CodedException)error;
                            asList = ArrayUtils.asList(new Object[] { exception.code, exception.reason, null });
                        }
                        else {
                            asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        }
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final List list = (List)wrap;
                    target.accept(ResultWrapper.wrap(list));
                }
                return instance;
            }
            // Expects a List payload like cases 3 to 5, but errors always take the generic form,
            // so a CodedException's code is not sent here.
            case 2: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        final List asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final List list = (List)wrap;
                    target.accept(ResultWrapper.wrap(list));
                }
                return instance;
            }
            // Payload cast to ResultRecord; errors always use the generic triple.
            case 1: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        final List asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final ResultRecord resultRecord = (ResultRecord)wrap;
                    target.accept(ResultWrapper.wrap(resultRecord));
                }
                return instance;
            }
            // String payload with generic-only error reporting; case 13 is the TaskException-aware
            // variant.
            case 0: {
                final Throwable error = ResultSuccess.errorOf(result.result);
                handled: {
                    if (error != null) {
                        final List asList = ArrayUtils.asList(new String[] { error.getClass().getSimpleName(), error.toString(), ErrorFormatter.format("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)) });
                        target.accept(asList);
                        break handled;
                    }
                    final Object value = result.result;
                    if (!(value instanceof Failure)) {
                        wrap = value;
                    }
                    final String s = (String)wrap;
                    target.accept(ResultWrapper.wrap(s));
                }
                return instance;
            }
        }
    }
}
