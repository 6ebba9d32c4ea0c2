/*
 * Bridges Java code in continuation-passing style to Kotlin coroutines: Java methods take a
 * trailing continuation k and return a value or COROUTINE_SUSPENDED. cps starts a suspend body on
 * the caller's thread without a dispatcher and resumes k later, while callBlock goes the other
 * way, calling a Java Function2 with the current continuation wrapped by ContinuationAdapter.
 * SuspendBlock's resumeWith drives chains of frames, and the other classes expose kotlinx jobs,
 * select, channels, deferreds and mutexes to Java. Failures travel between frames as Failure
 * values.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.SelectClause0
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex

typealias CoroutineContinuation = kotlin.coroutines.Continuation<Any?>
typealias BinaryFunction = (Any?, Any?) -> Any?
typealias TaskScope = CoroutineScope
typealias SendScope = ProducerScope<Any?>
typealias Dispatcher = CoroutineDispatcher
typealias ItemDeque = ArrayDeque<Any?>

fun TaskScope.coroutineContext(): CoroutineContext = coroutineContext

/**
 * A suspend block in continuation-passing style: invokeSuspend runs the body from label state and
 * returns a value or COROUTINE_SUSPENDED; on resume the result (or a Failure) re-enters it, and a
 * finished body resumes its completion.
 */
abstract class SuspendBlock(arity: Int, @JvmField val completion: CoroutineContinuation?) : ContinuationHandle {
    override val context: CoroutineContext
        get() = completion!!.context

    /**
     * Subclasses that build new frames override create; the default throws.
     */
    open fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        var frame = this
        // A failed result becomes a Failure value, so invokeSuspend receives success and failure
        // through one argument.
        var value: Any? = result.fold({ it }, { Failure(it) })
        // Finished frames resume their completion in this loop rather than recursively.
        while (true) {
            val next = frame.completion!!
            val outcome = try {
                // COROUTINE_SUSPENDED ends the loop; the frame is resumed later through its own
                // resumeWith.
                frame.invokeSuspend(value).also { if (it === COROUTINE_SUSPENDED) return }
            } catch (e: Throwable) {
                // An exception from the body becomes the outcome passed on to the completion
                // instead of escaping resumeWith.
                Failure(e)
            }
            // Example: frame A completes into B, a SuspendBlock whose completion C is not; A's 7
            // becomes B's input, and B's 9 reaches C as success(9).
            if (next !is SuspendBlock) {
                next.resumeWith(if (outcome is Failure) Result.failure(outcome.exception) else Result.success(outcome))
                return
            }
            frame = next
            value = outcome
        }
    }
}

/* Gives Java code (CallActionRequest casts to Continuation) a view of any continuation. */
class ContinuationAdapter(@JvmField val delegate: CoroutineContinuation) : ContinuationHandle {
    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<Any?>) = delegate.resumeWith(result)

    companion object {
        // null stays null and an existing ContinuationHandle is returned as is, so wrapping never
        // stacks adapters.
        @JvmStatic
        fun wrap(k: CoroutineContinuation?): ContinuationHandle? = if (k == null || k is ContinuationHandle) k as ContinuationHandle? else ContinuationAdapter(k)
    }
}

class SuspendMarker {
    companion object {
        @JvmField
        val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }
}

class EmptyContext {
    companion object {
        @JvmField
        val INSTANCE: CoroutineContext = EmptyCoroutineContext
    }
}

/* Runs a suspend body for a CPS caller: returns its value or COROUTINE_SUSPENDED, then resumes k. */
@Suppress("UNCHECKED_CAST")
internal fun cps(k: Any?, body: suspend () -> Any?): Any? = body.startCoroutineUninterceptedOrReturn(k as CoroutineContinuation)

/* Calls a merged lambda or a suspend function object (a Function2 of receiver and continuation). */
@Suppress("UNCHECKED_CAST")
internal suspend fun callBlock(block: Any?, receiver: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { k -> (block as BinaryFunction).invoke(receiver, ContinuationAdapter.wrap(k)) }

object CoroutineHelpers {
    @JvmStatic
    fun throwOnFailure(value: Any?) {
        // Body code calls this on a resumed value: a Failure rethrows its exception, and anything
        // else passes.
        if (value is Failure) throw value.exception
    }

    /**
     * Like the other CPS methods, returns COROUTINE_SUSPENDED until the delay ends and then
     * resumes k, which must be non-null for the cast in cps.
     */
    @JvmStatic
    fun delay(ms: Long, k: CoroutineContinuation?): Any? = cps(k) { kotlinx.coroutines.delay(ms) }

    @JvmStatic
    fun awaitClose(scope: SendScope, action: () -> Unit, k: CoroutineContinuation?): Any? = cps(k) { scope.awaitClose(action) }
}

/**
 * launch starts block as a child of scope with the launched scope as its receiver; a mask with bit
 * 0 set, or a null context, uses EmptyCoroutineContext, so only the scope's own context applies.
 */
object Builders {
    /* mask bit 0: context defaulted; bit 1: start defaulted (always the default start here). */
    @JvmStatic
    fun launch(scope: TaskScope?, context: CoroutineContext?, block: Any, mask: Int): Job =
        scope!!.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context) { callBlock(block, this) }

    /**
     * Wraps the launched Job so Java can check cancellation or join it inside a select.
     */
    @JvmStatic
    fun startJob(scope: TaskScope?, context: CoroutineContext?, block: Any, mask: Int): JoinableJob = JoinableJob(launch(scope, context, block, mask))

    /**
     * The block runs with the withContext scope as receiver, and its result resumes k back in the
     * caller's context.
     */
    @JvmStatic
    fun withContext(context: CoroutineContext, block: Any, k: CoroutineContinuation?): Any? =
        cps(k) { kotlinx.coroutines.withContext(context) { callBlock(block, this) } }
}

class JobRef {
    @JvmField
    var value: Any? = null
}

class JoinableJob(@JvmField val job: Job) {
    val isCancelled: Boolean
        get() = job.isCancelled

    fun onJoin(): SelectClause0 = job.onJoin
}

class SelectClauseData

/* Collects select clauses with their actions; awaitSelection runs the first clause to be ready. */
class SelectBuilder(context: CoroutineContext) {
    // Never holds a SelectClauseData, so every select goes through awaitSelection.
    @Volatile
    @JvmField
    var state: Any? = null
    private val clauses = ArrayList<Pair>()

    fun addClause(clause: Any, action: Any) {
        clauses.add(Pair(clause, action))
    }

    fun completeSelected(k: CoroutineContinuation?): Any? = awaitSelection(k)

    @Suppress("UNCHECKED_CAST")
    fun awaitSelection(k: CoroutineContinuation?): Any? = cps(k) {
        // kotlinx select is biased: when several clauses are ready together, the earliest added
        // one is chosen.
        select<Any?> {
            for (entry in clauses) {
                // A SelectClause1 action receives the selected value and a SelectClause0 action
                // receives null; the chosen action's return value resumes k.
                val action = entry.second as suspend (Any?) -> Any?
                when (val clause = entry.first) {
                    is SelectClause1<*> -> (clause as SelectClause1<Any?>).invoke { action(it) }
                    else -> (clause as SelectClause0).invoke { action(null) }
                }
            }
        }
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<SelectBuilder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SelectBuilder::class.java, Any::class.java, "state")
    }
}

open class ChannelFailed

class ChannelClosed(@JvmField val cause: Throwable?) : ChannelFailed()

class ChannelResultBox(@JvmField val value: Any?)

class ClosedSendException(message: String) : IllegalStateException(message)

/* An unlimited channel; trySend gives Unit, a ChannelClosed or a ChannelFailed. */
class BufferedChannel {
    @JvmField
    val channel = Channel<Any?>(Channel.UNLIMITED)

    fun onReceive(): SelectClause1<Any?> = channel.onReceive

    fun trySend(element: Any?): Any? {
        val sent = channel.trySend(element)
        // isClosed is tested first because a closed result also counts as a failure; otherwise the
        // unlimited buffer accepts every element.
        return if (sent.isClosed) ChannelClosed(sent.exceptionOrNull()) else if (sent.isFailure) ChannelFailed() else Unit
    }

    fun close(cause: Throwable?) = channel.close(cause)
}

class CompletableValue {
    @JvmField
    val deferred = CompletableDeferred<Any?>()

    /**
     * Only the first complete or completeExceptionally takes effect and returns true; later calls
     * return false.
     */
    fun complete(value: Any?): Boolean = deferred.complete(value)

    fun completeExceptionally(error: Throwable): Boolean = deferred.completeExceptionally(error)

    fun await(k: CoroutineContinuation?): Any? = cps(k) { deferred.await() }
}

object Deferreds {
    @JvmStatic
    fun newCompletable() = CompletableValue()
}

class MutexLock {
    @JvmField
    val mutex = Mutex()

    fun lock(k: CoroutineContinuation?): Any? = cps(k) { mutex.lock() }

    /**
     * lock passes no owner, so unlock must be given null; Mutex throws IllegalStateException for a
     * different owner or when not locked.
     */
    fun unlock(owner: Any?) = mutex.unlock(owner)
}

object FlowSupport {
    @JvmStatic
    fun isActive(scope: TaskScope): Boolean = scope.isActive

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun emitAll(collector: Collector, channel: Any?, consume: Boolean, k: CoroutineContinuation?): Any? = cps(k) {
        val source = channel as ReceiveChannel<Any?>
        try {
            // Elements are passed one at a time until the channel closes; a close cause is thrown
            // out of the loop.
            for (element in source) emitTo(collector, element)
        } finally {
            // With consume set, the channel is cancelled even when emission fails or is cancelled,
            // and unread elements are dropped.
            if (consume) source.cancel()
        }
    }
}
