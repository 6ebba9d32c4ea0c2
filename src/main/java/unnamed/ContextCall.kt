/*
 * Wraps the name and delay in a CallName and a CallRequest, then calls withContext with the
 * coroutine context chosen for the host's context.
 */
package unnamed

import kotlinx.coroutines.withContext

class ContextCall(
  private val name: String,
  private val host: CallHost,
  private val delaySeconds: Double
) {
  suspend operator fun invoke() {
    val request = CallName(name)
    val receiver = host.context
    val provider = ContextProviders.coroutineContextFor(receiver)
    val callRequest = CallRequest(request, delaySeconds, null)
    withContext(provider, callRequest)
  }
}
