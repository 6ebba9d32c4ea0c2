/*
 * Checks that ContextCall runs its named call through the CallRunner found in the host's coroutine
 * context, on that context's dispatcher thread. The runner is joined by plus to a dispatcher built
 * over a single-thread executor. runBlocking drives the suspend invoke from plain Java by passing
 * its continuation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.ExecutorsKt;

import org.junit.Test;

public class ContextCallTest {
    @Test
    public void runsTheNamedCallInTheHostsContext() throws Exception {
        List<String> calls = new ArrayList<>();
        CallRunner runner = new CallRunner() {
            @Override
            public void run(CallName name) {
                // Under -ea the coroutine name is appended to the thread name.
                calls.add(name.value + " on " + Thread.currentThread().getName().split(" ")[0]);
            }
        };
        // Naming the only thread host lets the recorded thread name prove where run was
        // dispatched.
        ExecutorService hostThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "host"));
        CoroutineContext hostContext = runner.plus(ExecutorsKt.from(hostThread));
        CallHost host = () -> hostContext;
        ContextCall call = new ContextCall("ring", host, 0.05);
        // The raw cast hands runBlocking's continuation to the suspend invoke.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> call.invoke((Continuation) k));
        // Shutdown comes after runBlocking has returned, so the call has already finished on the
        // executor.
        hostThread.shutdown();
        assertEquals(List.of("ring on host"), calls);
    }
}
