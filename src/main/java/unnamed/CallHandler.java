package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/*
 * Dart's calls on dev.telrorio/calling (kind 10): each becomes a NativeCallRequest run by
 * CallManager.callNative on CallManager.scope; its result is the reply. An Exception from callNative
 * or from the reply answers CALL_NATIVE_UNAVAILABLE.
 */
public final class CallHandler implements MethodCallHandler {
    public final int kind;

    public CallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult2 result) {
        NativeCallRequest request = new NativeCallRequest(call.method, call.arguments);
        BuildersKt.launch(CallManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            NativeCallReply reply = new NativeCallReply(result, continuation.getContext());
            Object outcome;
            try {
                outcome = CallManager.callNative(request, reply);
            } catch (Exception e) {
                reply.unavailable();
                return Unit.INSTANCE;
            }
            // A suspended call replies when callNative resumes its continuation.
            if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                reply.resumeWith(outcome);
            }
            return Unit.INSTANCE;
        });
    }

    public static final class NativeCallReply implements Continuation<Object> {
        public final MethodResult2 result;
        public final CoroutineContext context;

        public NativeCallReply(MethodResult2 result, CoroutineContext context) {
            this.result = result;
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object outcome) {
            try {
                ResultKt.throwOnFailure(outcome);
                result.success(outcome);
            } catch (Exception e) {
                unavailable();
            }
        }

        public void unavailable() {
            result.error("CALL_NATIVE_UNAVAILABLE", "Calling unavailable", null);
        }
    }
}
