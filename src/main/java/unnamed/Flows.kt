/*
 * Bridges two styles of flow: interfaces whose methods take an explicit continuation and return a
 * value or the suspended marker, and kotlinx.coroutines flows. flowOf turns either style into a
 * kotlinx Flow. Each operator class builds a kotlinx pipeline from its stored arguments and
 * collects it through KxFlow, while KxCollector lets continuation-style code push values into a
 * kotlinx collector. The step classes are suspend lambdas used as predicates or mappings; their
 * casts of untyped arguments throw when callers pass the wrong types.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.transformLatest

/**
 * OverflowPolicy is BufferOverflow under another name; ChannelFlowOperator uses it for its buffer.
 */
typealias OverflowPolicy = BufferOverflow
typealias SharingCommand = kotlinx.coroutines.flow.SharingCommand

/* A flow collector in continuation-passing style. */
interface Collector {
    fun emit(value: Any?, k: CoroutineContinuation?): Any?
}

/* A cold flow in continuation-passing style. */
interface FlowSource {
    fun collect(collector: Collector?, k: CoroutineContinuation?): Any?
}

/**
 * Passes the current continuation to the collector's emit. If emit returns COROUTINE_SUSPENDED,
 * the caller suspends until that continuation is resumed; otherwise the returned value is the
 * result at once.
 */
internal suspend fun emitTo(collector: Any?, value: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { k -> (collector as Collector).emit(value, k) }

/**
 * step must be a one-argument suspend function; anything else fails the cast.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun step(step: Any?, argument: Any?): Any? = (step as suspend (Any?) -> Any?)(argument)

/* A FlowSource or a kotlinx Flow as a kotlinx Flow. */
@Suppress("UNCHECKED_CAST")
internal fun flowOf(source: Any?): Flow<Any?> = source as? Flow<Any?>
    ?: flow { val out = this; suspendCoroutineUninterceptedOrReturn<Any?> { k -> (source as FlowSource).collect(KxCollector(out), k) } }

class KxCollector(@JvmField val target: FlowCollector<Any?>) : Collector {
    override fun emit(value: Any?, k: CoroutineContinuation?): Any? = cps(k) { target.emit(value) }
}

/**
 * Each value is forwarded through emitTo, so a collector that suspends also suspends the kotlinx
 * collection.
 */
class KxFlow(@JvmField val flow: Flow<Any?>) : FlowSource {
    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? =
        cps(k) { flow.collect { emitTo(collector, it) } }
}

/**
 * Every emit throws the stored error, so the first value an upstream sends ends its collection
 * with that error.
 */
class ThrowingCollector(@JvmField val error: Throwable) : Collector {
    override fun emit(value: Any?, k: CoroutineContinuation?): Any? = throw error
}

class NoOpCollector : Collector {
    override fun emit(value: Any?, k: CoroutineContinuation?): Any? = Unit

    companion object {
        @JvmField
        val INSTANCE = NoOpCollector()
    }
}

/* A state flow: collect follows its value, emit sets it. */
class StateSource(initial: Any?) : FlowSource, Collector {
    @JvmField
    val state = MutableStateFlow(initial)

    val value: Any?
        get() = state.value

    /**
     * Collecting a state flow never completes on its own; it ends only when the collecting
     * coroutine is cancelled.
     */
    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? = KxFlow(state).collect(collector, k)

    override fun emit(value: Any?, k: CoroutineContinuation?): Any? {
        state.value = value
        return Unit
    }
}

/**
 * A shared flow with replay. The buffer indexes are those of a flow without a separate buffer, so
 * the one updateBuffer call (dropping the replay cache) maps to resetReplayCache.
 */
class ReplayFlow(replay: Int) : FlowSource, Collector {
    @JvmField
    val shared = MutableSharedFlow<Any?>(replay)
    @JvmField
    val bufferSize = 0
    @JvmField
    val replayIndex = 0L
    @JvmField
    val queueSize = 0

    fun headIndex() = 0L

    /**
     * The four index arguments are ignored; the call only clears the replay cache, so later
     * subscribers get nothing replayed.
     */
    fun updateBuffer(replayIndex: Long, minCollectorIndex: Long, bufferEnd: Long, queueEnd: Long) = shared.resetReplayCache()

    fun subscriptionCount(): FlowSource = KxFlow(shared.subscriptionCount)

    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? = KxFlow(shared).collect(collector, k)

    override fun emit(value: Any?, k: CoroutineContinuation?): Any? = cps(k) { shared.emit(value) }
}

/* One flow operator: 16 onCompletion(up, action), 17 onStart(action, up), 19 dropWhile(up, pred), 20 takeWhile(up, pred). */
class FlowStage(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : FlowSource {
    /**
     * Each collect rebuilds the pipeline from first and second, so the stage stays cold and can be
     * collected again.
     */
    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? = KxFlow(
        when (kind) {
            // onCompletion passes the completion cause, which is null on normal completion, to
            // second.
            16 -> flowOf(first).onCompletion { step(second, it) }
            // Here the action is first and the upstream is second; the action gets a collector
            // wrapping downstream, so anything it emits goes out before upstream values.
            17 -> flowOf(second).onStart { step(first, KxCollector(this)) }
            // The predicate result is cast to Boolean. dropWhile stops testing after its first
            // false; takeWhile, reached by any kind except 16, 17 and 19, ends the flow at its
            // first false.
            19 -> flowOf(first).dropWhile { step(second, it) as Boolean }
            else -> flowOf(first).takeWhile { step(second, it) as Boolean }
        }
    ).collect(collector, k)
}

/* transformLatest: block(collector, value) restarts on each upstream value. */
class ChannelFlowOperator(@JvmField val block: Any?, @JvmField val flow: Any?, @JvmField val context: CoroutineContext,
                          @JvmField val capacity: Int, @JvmField val overflow: OverflowPolicy) : FlowSource {
    @Suppress("UNCHECKED_CAST")
    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? = KxFlow(
        flowOf(flow).transformLatest { (block as suspend (Any?, Any?) -> Any?)(KxCollector(this), it) }
            .buffer(capacity, overflow).flowOn(context)
    ).collect(collector, k)
}

object FlowOps {
    @JvmStatic
    fun distinct(flow: Any?): FlowSource = KxFlow(flowOf(flow).distinctUntilChanged())

    @JvmStatic
    fun withBuffer(flow: Any?, capacity: Int): FlowSource = KxFlow(flowOf(flow).buffer(capacity))

    @JvmStatic
    fun firstMatching(flow: Any?, predicate: Any?, k: CoroutineContinuation?): Any? =
        cps(k) { flowOf(flow).first { step(predicate, it) as Boolean } }
}

object FlowAwait {
    @JvmStatic
    fun first(flow: Any?, k: CoroutineContinuation?): Any? = cps(k) { flowOf(flow).first() }
}

/* When sharing starts and stops (stopTimeoutMs and replayExpirationMs as in WhileSubscribed). */
class SharingPolicy(@JvmField val stopTimeoutMs: Long, @JvmField val replayExpirationMs: Long)

/**
 * eagerly and lazily are both SharingPolicy(0, 0), so they carry identical values.
 */
object SharingPolicies {
    @JvmField
    val eagerly = SharingPolicy(0, 0)
    @JvmField
    val lazily = SharingPolicy(0, 0)
}

/* WhileSubscribed's command for a subscriber count: START, or STOP (and reset) after the timeouts. */
class SharingStep(@JvmField val policy: SharingPolicy?, k: Any?) : suspend (Any?, Any?) -> Any? {
    /**
     * count must be an Int. For policy (5000, 0), a count of 2 emits START at once. A count of 0
     * waits 5000 ms and, because replayExpirationMs is 0, emits STOP_AND_RESET_REPLAY_CACHE with
     * no separate STOP. A null policy throws only when the count is 0.
     */
    override suspend fun invoke(collector: Any?, count: Any?): Any? {
        if (count as Int > 0) return emitTo(collector, SharingCommand.START)
        kotlinx.coroutines.delay(policy!!.stopTimeoutMs)
        if (policy.replayExpirationMs > 0) {
            emitTo(collector, SharingCommand.STOP)
            kotlinx.coroutines.delay(policy.replayExpirationMs)
        }
        return emitTo(collector, SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}

/* collectLatest's mapping: runs handler for the value and emits what it returns. */
class CollectStep(@JvmField val handler: Any?, k: Any?) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(collector: Any?, value: Any?): Any? = emitTo(collector, callBlock(handler, value))
}

/* Predicates: 3 not a final DataStore state, 5 any command but START. */
class FlowStep(arity: Int, k: Any?, @JvmField val id: Int) : suspend (Any?) -> Any? {
    /**
     * arity and k are not kept; any id other than 3 selects the command test, which compares with
     * equals.
     */
    override suspend fun invoke(value: Any?): Any? = if (id == 3) value !is FinalState else value != SharingCommand.START
}

/* Predicate: at least one subscriber. */
class CountStep(arity: Int, k: Any?, id: Int) : suspend (Any?) -> Any? {
    /**
     * value must be an Int, or the cast throws.
     */
    override suspend fun invoke(value: Any?): Any? = value as Int > 0
}

/* A channel-backed flow: send feeds it, collect drains it (SuspendTask id 9). */
open class ChannelFlowBase : FlowSource {
    @JvmField
    val channel = Channel<Any?>(Channel.UNLIMITED)

    /**
     * Ignores scope and returns the one channel, so all callers receive from it and each element
     * reaches only one of them.
     */
    fun produceIn(scope: TaskScope?): ReceiveChannel<Any?> = channel

    fun send(value: Any?, k: CoroutineContinuation?): Any? = cps(k) { channel.send(value) }

    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? =
        cps(k) { coroutineScope { callBlock(SuspendTask(collector, this@ChannelFlowBase, null, 9), this) } }
}

class CameraEventFlow : ChannelFlowBase()

class SendTarget(@JvmField val channel: SendChannel<Any?>) {
    /**
     * Takes the continuation first and the element second, the reverse of ChannelFlowBase.send.
     */
    fun send(k: CoroutineContinuation?, element: Any?): Any? = cps(k) { channel.send(element) }
}

/* A value holder; as a flow it maps DataStore states to their values (ReadFailed throws). */
class ValueBox(@JvmField val value: Any?) : FlowSource {
    override fun collect(collector: Collector?, k: CoroutineContinuation?): Any? = cps(k) {
        // value must be a Flow or FlowSource of DataStore states: ReadFailed rethrows its error
        // and ends collection, DataReady is unwrapped, and any other state fails the DataReady
        // cast.
        flowOf(value).collect {
            if (it is ReadFailed) throw it.error
            emitTo(collector, (it as DataReady).value)
        }
    }
}
