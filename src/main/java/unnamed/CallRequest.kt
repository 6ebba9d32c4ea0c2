/*
 * Waits, then hands a named call to whatever CallRunner the running coroutine's context holds
 * under CallRunner.KEY.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A named call's body: waits delaySeconds, then runs the call through the CallRunner of the context
 * it runs in; without a runner there is nothing to run. completion is unused.
 */
class CallRequest(
  private val name: CallName,
  private val delaySeconds: Double,
  completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Fractional seconds are truncated to whole milliseconds. For example, 1.5 gives 1500 ms, and
    // 0.0004 gives 0, so there is no wait.
    delay((delaySeconds * 1000).toLong())
    scope.coroutineContext[CallRunner.KEY]?.run(name)
  }
}
